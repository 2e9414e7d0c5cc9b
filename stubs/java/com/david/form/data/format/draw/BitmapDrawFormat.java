// Part of the SmartTable replacement (see SmartTable): a cell as a picture made from its value.
package com.david.form.data.format.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.david.form.core.TableConfig;
import com.david.form.data.column.Column;

public abstract class BitmapDrawFormat<T> implements IDrawFormat<T> {
    private final int imageWidth;
    private final int imageHeight;

    public BitmapDrawFormat(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    protected abstract Bitmap getBitmap(T value, String column, int position);

    @Override
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        return imageHeight;
    }

    @Override
    public void draw(Canvas canvas, Column<T> column, Object row, int position, Rect rect, Paint paint) {
        Bitmap bitmap = getBitmap(column.value(row), column.getColumnName(), position);
        if (bitmap != null) {
            int left = rect.centerX() - imageWidth / 2;
            int top = rect.centerY() - imageHeight / 2;
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + imageWidth, top + imageHeight), paint);
        }
    }
}
