package bestv.commonlibs.net.encrypt;

import java.util.Arrays;

/**
 * Request parameter helpers for signed urls.
 */
public class BsetvNetUtil {

    /**
     * Sorts "k1=v1&k2=v2" pairs by name, so the signature does not depend on their order.
     */
    public static String sortContentParams(String params) {
        String[] pairs = params.split("&");
        Arrays.sort(pairs);
        StringBuilder builder = new StringBuilder();
        for (String pair : pairs) {
            if (pair.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(pair);
        }
        return builder.toString();
    }
}
