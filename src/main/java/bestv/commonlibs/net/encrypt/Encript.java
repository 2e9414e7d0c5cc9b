package bestv.commonlibs.net.encrypt;

/**
 * Stand-in for the decoder of the channel id and key that ChannUtil keeps hidden (README,
 * "Stand-ins"): it does not decode. a2s joins the stored pieces and d hands them on as they are,
 * so the channel id and signing key are the stored text itself; the backend stand-in knows them
 * in that form.
 */
public class Encript {

    public static String a2s(String[] parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public String d(String text) {
        return text;
    }
}
