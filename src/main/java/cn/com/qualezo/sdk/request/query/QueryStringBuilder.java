/*
 * Joins a string map into key=value pairs separated by '&', following the map's iteration order.
 * Nothing is encoded here, so callers must encode values beforehand.
 */
package cn.com.qualezo.sdk.request.query;

import java.util.Map;
import java.util.Set;

public class QueryStringBuilder {

    /**
     * 帮助创建Query字符串
     * 
     * @return returns a string in the format of key1=value1&key2=value2
     */
    public static String toQueryString(Map<String, String> values) {

        if (values == null || values.isEmpty()) {
            return "";
        }

        StringBuffer buf = new StringBuffer();

        Set<String> keys = values.keySet();

        for (String key : keys) {
            buf.append(key);
            buf.append("=");
            // A null value appends the text "null".
            buf.append(values.get(key));
            buf.append("&");
        }

        String qstr = buf.toString();

        // Removes only the '&' added after the last pair. For example, "a=1&b=2&" becomes
        // "a=1&b=2".
        if (qstr.endsWith("&")) {
            qstr = qstr.substring(0, qstr.lastIndexOf("&"));
        }

        return qstr;
    }
}
