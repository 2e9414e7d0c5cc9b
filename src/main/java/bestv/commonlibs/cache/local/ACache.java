/*
 * Keeps strings as files in one directory, one file per key, inside a single instance that is made
 * lazily under the application context's cache directory. put writes or deletes a key's file and
 * getAsString reads it back. Both methods are synchronized on that one instance, so within this
 * process a read cannot interleave with a write.
 */
package bestv.commonlibs.cache.local;

import com.lanvezo.app.MainApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache: one file per key under the app's cache directory.
 */
public class ACache {
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result of mkdirs is ignored; if the directory is missing, later writes throw and put
        // deletes the file.
        dir.mkdirs();
    }

    public static synchronized ACache getInstance() {
        if (instance == null) {
            instance = new ACache(new File(MainApplication.getContext().getCacheDir(), "ACache"));
        }
        return instance;
    }

    private File file(String key) {
        // The file name is the key's hashCode, an underscore, then the key with every character
        // other than letters, digits, '_', '.' and '-' turned into '_'. For example, "a/b" and
        // "a:b" both clean to "a_b" but keep apart through their different hash prefixes.
        return new File(dir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^0-9A-Za-z_.-]", "_"));
    }

    public synchronized void put(String key, String value) {
        File file = file(key);
        // A null value erases the key instead of storing anything.
        if (value == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write removes the partial file, so a later read finds nothing rather than
            // truncated text.
            file.delete();
        }
    }

    /** The stored text, or null when there is none. */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked for, so the loop repeats until the buffer is
            // full, stopping early at end of stream and decoding only the bytes read.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error yields null, the same as a missing key.
            return null;
        }
    }
}
