/*
 * Lazily created singleton that returns two strings. Each is produced by joining one of its string
 * arrays with Encript.a2s and passing the result to Encript's d method on a new Encript.
 */
package bestv.commonlibs.net.util;

import bestv.commonlibs.net.encrypt.Encript;

public class ChannUtil {

    private static volatile ChannUtil instance = null;

    String lennahc[] = {"`::02614/","424;/6;00/`3`3/","a14gag76`a0511"};
    String yek[] = {"00fg:f::607`","6ad`d43`1:56c5a","66:4c11"};

    private ChannUtil(){}

    /**
     * Double-checked locking on the volatile field keeps it to one instance even when the first
     * calls come from several threads.
     */
    public static ChannUtil getInstance(){
        if (instance == null) {
            synchronized (ChannUtil.class) {
                if (instance == null) {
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

}
