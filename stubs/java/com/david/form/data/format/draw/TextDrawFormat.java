// Part of the SmartTable replacement (see SmartTable): a cell as the text of its value.
package com.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.david.form.core.TableConfig;
import com.david.form.data.column.Column;

public class TextDrawFormat<T> implements IDrawFormat<T> {

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        return config.getContentStyle().getTextSize();
    }

    @Override
    public void draw(Canvas canvas, Column<T> column, Object row, int position, Rect rect, Paint paint) {
        paint.setTextAlign(column.getTextAlign());
        float x = column.getTextAlign() == Paint.Align.LEFT ? rect.left + 4 : rect.centerX();
        canvas.drawText(column.format(row), x, rect.centerY() + paint.getTextSize() / 3, paint);
    }
}
