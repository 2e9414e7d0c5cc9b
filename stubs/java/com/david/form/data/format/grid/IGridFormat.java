// Part of the SmartTable replacement (see SmartTable): the lines around a content cell.
package com.david.form.data.format.grid;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IGridFormat {
    void drawContentGrid(Canvas canvas, int col, int row, Rect rect, Paint paint);
}
