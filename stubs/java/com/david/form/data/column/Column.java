// Part of the SmartTable replacement (see SmartTable): a column shows one field of each row.
package com.david.form.data.column;

import android.graphics.Paint;

import com.david.form.data.format.draw.IDrawFormat;
import com.david.form.data.format.draw.TextDrawFormat;

import java.lang.reflect.Field;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private final IDrawFormat<T> drawFormat;
    private Paint.Align textAlign = Paint.Align.LEFT;
    private boolean fixed;
    private int minWidth;

    public Column(String columnName, String fieldName) {
        this(columnName, fieldName, new TextDrawFormat<T>());
    }

    public Column(String columnName, String fieldName, IDrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** The field's value in row; null when the row has no such field. */
    @SuppressWarnings("unchecked")
    public T value(Object row) {
        try {
            Field field = row.getClass().getField(fieldName);
            return (T) field.get(row);
        } catch (Exception e) {
            return null;
        }
    }

    public String format(Object row) {
        Object value = value(row);
        return value == null ? "" : String.valueOf(value);
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    /**
     * The flag is stored and never read in this stub. In the library, a fixed column stays in
     * place while the table scrolls sideways.
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }
}
