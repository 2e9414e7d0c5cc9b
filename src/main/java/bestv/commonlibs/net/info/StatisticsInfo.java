package bestv.commonlibs.net.info;

/**
 * The page the user is on, and the one before it, which statistics report as the source.
 */
public class StatisticsInfo {
    private static String pageName = "";
    private static String sourcePageName = "";

    public static synchronized void setPageName(String name) {
        if (name == null || name.equals(pageName)) {
            return;
        }
        sourcePageName = pageName;
        pageName = name;
    }

    public static synchronized String getSourcePageName() {
        return sourcePageName;
    }
}
