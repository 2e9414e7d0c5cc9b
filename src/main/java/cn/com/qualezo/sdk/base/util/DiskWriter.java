/*
 * Writes a byte array to a file, replacing any existing content, and returns the file's absolute
 * path.
 */
package cn.com.qualezo.sdk.base.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskWriter {
    public static String writeToDisk(byte[] data, File packageFile) throws FileNotFoundException, IOException {
        // Null or empty data is rejected before the file is opened, so no empty file gets created.
        if (data == null || data.length <=0 ) {
            throw new IOException("NULL input stream in writeToDisk");
        }
        // Opening truncates an existing file, and throws FileNotFoundException if the file cannot
        // be created, for example when the parent directory is absent.
        FileOutputStream outFile = new FileOutputStream(packageFile);
        try {
            outFile.write(data);
            outFile.flush();
        } finally {
            // Closing in finally releases the file even when write or flush throws.
            if (null != outFile) {
            	outFile.close();
            }
        }

        // return file path written to disk
        return packageFile.getAbsolutePath();
    }
}
