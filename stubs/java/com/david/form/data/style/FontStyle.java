// Part of the SmartTable replacement (see SmartTable): the colour and size of a table's text.
package com.david.form.data.style;

import android.graphics.Color;
import android.graphics.Paint;

public class FontStyle {
    private int textColor = Color.BLACK;
    private int textSize = 28;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void fill(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
