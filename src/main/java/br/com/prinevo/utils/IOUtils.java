/*
 * Stores strings as serialized Java objects in files under a fixed subdirectory of the app's
 * internal files directory, reads them back, and deletes that subdirectory's entries. Writes and
 * reads must use the same file name. A read returns null when the file is missing or reading fails
 * with an I/O or class error. Write errors are only logged.
 */
package br.com.prinevo.utils;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IOUtils {

    private static final String TAG_FILE = "retrofitCacheLayer";

    private static final String TAG = IOUtils.class.getSimpleName();

    public static void writeFile(Context context, String fileName, String data) {
        FileOutputStream fos;
        ObjectOutputStream os;

        try {
            String filePath = context.getFilesDir().getAbsolutePath().concat(File.separator)
                    .concat(TAG_FILE);
            File cache = new File(filePath);

            if (!cache.exists()) {
                // The subdirectory is created on the first write; reads never create it and fall
                // into the not-found branch instead.
                cache.mkdir();
            }

            fos = new FileOutputStream(new File(cache, fileName));
            os = new ObjectOutputStream(fos);
            // writeObject stores the String in Java serialization format, not as plain text, so it
            // can only be read back through ObjectInputStream as readFile does.
            os.writeObject(data);
            os.close();

        } catch (IOException e) {
            LogUtil.debug(TAG, "**************** Error write file: " + fileName + " *******************");
        }
    }

    public static String readFile(Context context, String fileName) {
        FileInputStream fis;
        ObjectInputStream is;

        try {
            String filePath = context.getFilesDir().getAbsolutePath().concat(File.separator)
                    .concat(TAG_FILE);
            File cache = new File(filePath);

            fis = new FileInputStream(new File(cache, fileName));
            is = new ObjectInputStream(fis);

            // The cast assumes the file holds a String as written by writeFile.
            String data = (String) is.readObject();
            is.close();
            return data;
        } catch (FileNotFoundException fileNotFoundException) {
        	LogUtil.debug(TAG, "**************** File Not Found: " + fileName + " *******************");
        } catch (IOException | ClassNotFoundException e) {
            LogUtil.debug(TAG, "**************** Error read cache file: " + fileName + " *******************");
        } 

        // Reached only after one of the logged exceptions.
        return null;
    }

    public static void clearCacheData(Context context) {
        String filePath = context.getFilesDir().getPath().concat(File.separator).concat(TAG_FILE);
        File cache = new File(filePath);
        if (cache.exists()) {
            // Only the direct entries are deleted and the subdirectory itself stays; the log line
            // is written whether or not the delete succeeded.
            for (File file : cache.listFiles()) {
                file.delete();
                LogUtil.debug(TAG, "**************** File: " + file.getAbsolutePath() + " DELETED *******************");
            }
        }
    }
}
