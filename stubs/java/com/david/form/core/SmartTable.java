// Replacement for the table view library SmartTable (com.david.form; no registry serves it,
// README "Stand-ins"), written from the app's calls: a table of rows of objects, one column per
// field, with a row of column titles; a column's format can draw a picture instead of the text.
// The cells' texts are also its content description (rows by line).
package com.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.david.form.data.column.Column;
import com.david.form.data.table.TableData;

import java.util.List;

public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TableData<T> tableData;

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < tableData.getT().size(); row++) {
            for (Column column : tableData.getColumns()) {
                text.append(column.format(tableData.getT().get(row))).append(' ');
            }
            text.append('\n');
        }
        setContentDescription(text.toString().trim());
        requestLayout();
        invalidate();
    }

    private int columnWidth(Column column) {
        config.getContentStyle().fill(paint);
        float width = paint.measureText(column.getColumnName());
        for (Object row : tableData.getT()) {
            width = Math.max(width, paint.measureText(column.format(row)));
        }
        return Math.max(column.getMinWidth(), (int) width + 2 * config.getVerticalPadding());
    }

    private int rowHeight(Column column, int row) {
        return column.getDrawFormat().measureHeight(column, row, config) + 2 * config.getVerticalPadding();
    }

    private int titleHeight() {
        return config.isShowColumnTitle() ? tableData.getTitleDrawFormat().measureHeight(config) + 2 * config.getColumnTitleVerticalPadding() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (tableData != null) {
            List<Column> columns = tableData.getColumns();
            for (Column column : columns) {
                width += columnWidth(column);
            }
            height = titleHeight();
            for (int row = 0; row < tableData.getT().size(); row++) {
                height += rowHeight(columns.get(0), row);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * This stub draws only the column titles and the cells, at fixed places and without scrolling.
     * The library's table can also scroll and, as its config asks, draws the table name and the
     * sequence rows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) {
            return;
        }
        List<Column> columns = tableData.getColumns();
        int x = 0;
        for (int col = 0; col < columns.size(); col++) {
            Column column = columns.get(col);
            int width = columnWidth(column);
            int y = 0;
            if (config.isShowColumnTitle()) {
                config.getColumnTitleStyle().fill(paint);
                int h = titleHeight();
                canvas.drawText(column.getColumnName(), x + config.getVerticalPadding(), y + h / 2f + paint.getTextSize() / 3, paint);
                y += h;
            }
            for (int row = 0; row < tableData.getT().size(); row++) {
                int h = rowHeight(columns.get(0), row);
                Rect rect = new Rect(x, y, x + width, y + h);
                config.getContentStyle().fill(paint);
                column.getDrawFormat().draw(canvas, column, tableData.getT().get(row), row, rect, paint);
                if (config.getTableGridFormat() != null) {
                    config.getTableGridFormat().drawContentGrid(canvas, col, row, rect, paint);
                }
                y += h;
            }
            x += width;
        }
    }
}
