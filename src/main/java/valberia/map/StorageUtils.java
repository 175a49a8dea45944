/*
 * Reports true only when external storage is mounted with read and write access.
 */
package valberia.map;

import android.os.Environment;

public class StorageUtils {
	public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
}
