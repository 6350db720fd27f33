package yw.nkoza.scribbleapp.common;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores and loads serialized objects as files in the app's private storage, one file per cache
 * key. The key is used as a file name, so it must not contain a path separator.
 */
public final class CacheManager {

    private CacheManager() {
    }

    /**
     * Cache the object for later retrival
     *
     * @throws IOException
     */
    public static void writeObject(Context mContext, String cacheKey, Object cacheObj) throws IOException {
        // MODE_PRIVATE replaces an existing file for the same key rather than appending to it.
        FileOutputStream openFileOutput = mContext.openFileOutput(cacheKey, Context.MODE_PRIVATE);
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(openFileOutput);
        // The object graph must be Serializable, or this throws NotSerializableException.
        objectOutputStream.writeObject(cacheObj);
        // Closing the object stream first flushes its buffered bytes into the file.
        objectOutputStream.close();
        openFileOutput.close();
    }

    /**
     * Get it back from file
     *
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Object readObject(Context context, String cacheKey)
            throws IOException, ClassNotFoundException {
        // Throws FileNotFoundException, an IOException, when nothing was cached under this key.
        FileInputStream mInputStream = context.openFileInput(cacheKey);
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(mInputStream);
            try {
                return objectInputStream.readObject();
            } finally {
                objectInputStream.close();
            }
        } finally {
            mInputStream.close();
        }
    }
}
