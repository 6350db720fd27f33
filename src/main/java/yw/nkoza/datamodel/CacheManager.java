/*
 * Stores and loads one Java-serialized object per key, as a file of that name in the app's private
 * internal storage. A key passed to readObject must have been written earlier by writeObject.
 */
package yw.nkoza.datamodel;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheManager {

    private CacheManager() {
    }

    public static void writeObject(Context context, String key, Object object) throws IOException {
        // MODE_PRIVATE overwrites any file already stored under this key rather than appending to
        // it.
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.close();
        fos.close();
    }

    public static Object readObject(Context context, String key) throws IOException,
            ClassNotFoundException {
        try (FileInputStream fis = context.openFileInput(key);
                ObjectInputStream ois = new ObjectInputStream(fis)) {
            // Returns a plain Object that the caller must cast; ClassNotFoundException arises if
            // the stored class cannot be loaded.
            return ois.readObject();
        }
    }
}
