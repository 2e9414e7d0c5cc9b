// Part of the SmartTable replacement (see SmartTable): how a column draws its cells.
package com.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.david.form.core.TableConfig;
import com.david.form.data.column.Column;

public interface IDrawFormat<T> {
    int measureHeight(Column<T> column, int position, TableConfig config);

    void draw(Canvas canvas, Column<T> column, Object row, int position, Rect rect, Paint paint);
}
