// Part of the SmartTable replacement (see SmartTable): a table's rows and columns.
package com.david.form.data.table;

import com.david.form.core.TableConfig;
import com.david.form.data.column.Column;

import java.util.List;

public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column> columns;

    public interface ITitleDrawFormat {
        int measureHeight(TableConfig config);
    }

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /** The column titles' row is as tall as their text. */
    public ITitleDrawFormat getTitleDrawFormat() {
        return new ITitleDrawFormat() {
            @Override
            public int measureHeight(TableConfig config) {
                return config.getColumnTitleStyle().getTextSize();
            }
        };
    }
}
