package bestv.commonlibs.util;

import android.view.View;
import android.widget.TextView;

/**
 * Text helpers for list items.
 */
public class TextViewUtils {

    /** Shows the text, or hides the view when there is none. */
    public static void setText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (StringTool.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /** A user name as shown: a mobile number with its middle hidden, a long name cut to 12. */
    public static String formateUserName(String name) {
        if (StringTool.isEmpty(name)) {
            return "";
        }
        if (StringTool.isMobileNO(name)) {
            return StringTool.stuffMobileNO(name);
        }
        return name.length() > 12 ? name.substring(0, 12) + "…" : name;
    }
}
