package com.lanvezo.app.pluginplayer.live.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.lanvezo.app.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's emoji: each set is an asset (emoji_default, emoji_tomato) with one
 * "file.png,[key]" line per emoji; EMOJI_MAP maps each key to its drawable, and a message shows
 * its keys as the pictures.
 */
public class EmojiHelper {
    public static final Map<String, Integer> EMOJI_MAP = new LinkedHashMap<String, Integer>();

    /** The lines of emoji set name; null when there is no such set. */
    public static List<String> getEmojiNames(Context context, String name) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            List<String> lines = new ArrayList<String>();
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.trim().length() > 0) {
                    lines.add(line.trim());
                }
            }
            reader.close();
            return lines;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The id of resource name of type in package packageName; the player's own package is now
     * the app's, whose resources are looked up when packageName has none.
     */
    public static int getCompentID(String packageName, String type, String name) {
        try {
            return R.class.getClassLoader().loadClass(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            try {
                return R.class.getClassLoader().loadClass(R.class.getName() + "$" + type).getField(name).getInt(null);
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    /** text with every emoji key in it shown as its picture, at the size of the text. */
    public static SpannableString getExpressionString(Context context, String text) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int size = (int) (context.getResources().getDisplayMetrics().density * 20);
        for (Map.Entry<String, Integer> emoji : EMOJI_MAP.entrySet()) {
            if (emoji.getValue() == 0) {
                continue;
            }
            for (int i = spannable.toString().indexOf(emoji.getKey()); i >= 0; i = spannable.toString().indexOf(emoji.getKey(), i + 1)) {
                Drawable drawable = context.getResources().getDrawable(emoji.getValue());
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), i, i + emoji.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
