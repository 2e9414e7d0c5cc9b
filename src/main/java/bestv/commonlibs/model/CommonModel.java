package bestv.commonlibs.model;

/**
 * Base of every server answer: code 0 is success, error carries the server's message.
 */
public class CommonModel {
    public int code;
    public String error;

    public CommonModel() {
    }

    public CommonModel(int code, String error) {
        this.code = code;
        this.error = error;
    }
}
