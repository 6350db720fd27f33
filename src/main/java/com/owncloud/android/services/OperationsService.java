package com.owncloud.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service file screens bind to for their file operations. The screens of this app run their
 * operations themselves, so the binder only marks the connection; {@link #onBind} hands it out.
 */
public class OperationsService extends Service {

    private final OperationsServiceBinder mBinder = new OperationsServiceBinder();

    /**
     * The connection a bound screen holds to the service.
     */
    public class OperationsServiceBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
