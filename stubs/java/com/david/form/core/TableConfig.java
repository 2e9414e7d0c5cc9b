// Part of the SmartTable replacement (see SmartTable): how a table shows.
package com.david.form.core;

import com.david.form.data.format.grid.IGridFormat;
import com.david.form.data.style.FontStyle;

public class TableConfig {
    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private int verticalPadding = 10;
    private int columnTitleVerticalPadding = 10;
    private FontStyle contentStyle = new FontStyle();
    private FontStyle columnTitleStyle = new FontStyle();
    private IGridFormat tableGridFormat;

    /**
     * The flag is stored and never read in this stub, which draws no table title. In the library,
     * it shows or hides the table's name.
     */
    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
    }

    public void setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
    }

    public void setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    /**
     * This stub always returns true, unlike the library, whose config keeps a flag that can hide
     * the row of column titles.
     */
    public boolean isShowColumnTitle() {
        return true;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public void setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
    }

    public IGridFormat getTableGridFormat() {
        return tableGridFormat;
    }

    public void setTableGridFormat(IGridFormat tableGridFormat) {
        this.tableGridFormat = tableGridFormat;
    }
}
