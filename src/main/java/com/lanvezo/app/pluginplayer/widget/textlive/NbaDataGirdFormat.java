package com.lanvezo.app.pluginplayer.widget.textlive;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.david.form.data.format.grid.IGridFormat;

/**
 * The grid of text live's tables: a thin grey line under each row, none between columns.
 */
public class NbaDataGirdFormat implements IGridFormat {

    @Override
    public void drawContentGrid(Canvas canvas, int col, int row, Rect rect, Paint paint) {
        int color = paint.getColor();
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(rect.left, rect.bottom - 1, rect.right, rect.bottom - 1, paint);
        paint.setColor(color);
    }
}
