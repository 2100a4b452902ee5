/*
 * Reads a named file from the "ky" folder under external storage into a String. It returns
 * whatever was read before any error, or "" if the file can't be opened.
 */
package com.jl.sdk.api;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;

public class ExternalFileReader {
    public static String storageDir;

    public static String readKyFile(String fileName) {
        StringBuffer stringBuffer = new StringBuffer();
        // Recomputed on every call and kept in the public static field.
        storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(storageDir + "/ky/" + fileName);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            while (true) {
                int read = fileInputStream.read();
                if (read == -1) {
                    break;
                }
                // Each byte is cast to a char, so multi-byte UTF-8 text is not decoded; only
                // single-byte characters come through intact.
                stringBuffer.append((char) read);
            }
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }
}
