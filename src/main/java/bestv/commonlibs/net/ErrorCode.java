package bestv.commonlibs.net;

/**
 * Codes of the server answers that HttpInterceptor acts on.
 */
public class ErrorCode {
    /** The token sent is unknown to the server. */
    public static final int TOKEN_INVALID = 10001;
    /** The token sent has expired. */
    public static final int TOKEN_EXPIRED = 10002;
    /** The page needs a signed-in user. */
    public static final int NEED_LOGIN = 20000;

    public static boolean isTokenError(int code) {
        return code == TOKEN_INVALID || code == TOKEN_EXPIRED;
    }

    public static boolean isLoginOut(int code) {
        return code == NEED_LOGIN;
    }
}
