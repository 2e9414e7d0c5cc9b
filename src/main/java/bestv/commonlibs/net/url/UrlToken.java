package bestv.commonlibs.net.url;

import bestv.commonlibs.net.NetProperties;

/**
 * Address of the token service.
 */
public class UrlToken {

    /** Where TokenHelper asks for a new token for this device (and user, when signed in). */
    public static String getRefreshTokenUrl(String userId) {
        return NetProperties.BASE_URL + "user/refresh_token?uid=" + (userId == null ? "" : userId);
    }
}
