/*
 * Lazily created singleton whose getCha and gety each pass one of two string arrays through
 * Encript.a2s and then Encript.d, and return the result.
 */
package bestv.plugin.commonlibs.net.util;

import bestv.plugin.commonlibs.net.util.encryptutil.Encript;

public class ChannUtil {
    private volatile static ChannUtil instance;

    private ChannUtil() {

    }

    public static ChannUtil getInstance() {

        // Double-checked locking: the volatile field plus the second null check inside the lock
        // let only one instance be created when threads race.
        if (null == instance) {

            synchronized (ChannUtil.class) {

                if (null == instance) {

                    instance = new ChannUtil();
                }
            }
        }

        return instance;
    }

    public String getCha() {
        return new Encript().d(Encript.a2s(lennahc));
    }

    public String gety() {
        return new Encript().d(Encript.a2s(yek));
    }

    String[] lennahc = new String[]{"`::02614/", "424;/6;00/`3`3/", "a14gag76`a0511"};
    String[] yek = new String[]{"00fg:f::607`", "6ad`d43`1:5", " 6c5a66:4c11"};

}
