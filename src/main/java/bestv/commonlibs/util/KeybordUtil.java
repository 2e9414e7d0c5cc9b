/*
 * Hides the soft keyboard for the window an EditText belongs to, through the given context's input
 * method service.
 */
package bestv.commonlibs.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard.
 */
public class KeybordUtil {

    /** Hides the keyboard that the field opened. */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token identifies the field's window; a field that is not attached to a window
            // has no token to hide by.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
