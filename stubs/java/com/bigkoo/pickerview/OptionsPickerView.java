// Replacement for the picker library com.bigkoo.pickerview (no registry serves it; README,
// "Stand-ins"): a picker of up to three linked columns (a choice in one column fills the next),
// each a list where a tap picks an item.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each column is a ListView with single choice, so a tap or select() sets the pick, and setPicker
 * checks the first item of each column at once; the library instead shows scrolling wheels and
 * reads the picks from where they stop.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final ListView[] lists = new ListView[3];
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    OptionsPickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        for (int i = 0; i < lists.length; i++) {
            final int column = i;
            ListView list = new ListView(context);
            list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener((parent, view, position, id) -> select(column, position));
            lists[i] = list;
            columns.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0, items1);
        select(0, 0);
    }

    /** Picks the item in the column and refills the columns after it. */
    private void select(int column, int position) {
        lists[column].setItemChecked(position, true);
        int first = checked(0);
        if (column == 0 && items2 != null) {
            fill(1, first < items2.size() ? items2.get(first) : null);
            select(1, 0);
        } else if (column == 1 && items3 != null) {
            List<List<T>> cities = first < items3.size() ? items3.get(first) : null;
            int second = checked(1);
            fill(2, cities != null && second < cities.size() ? cities.get(second) : null);
            select(2, 0);
        }
    }

    private int checked(int column) {
        int position = lists[column].getCheckedItemPosition();
        return position < 0 ? 0 : position;
    }

    private void fill(int column, List<T> items) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            }
        }
        lists[column].setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(textColorCenter);
                return view;
            }
        });
        lists[column].clearChoices();
    }

    @Override
    public void returnData() {
        if (listener != null) {
            // The view argument is always null here, whereas the library passes the view whose
            // click ended the picker.
            listener.onOptionsSelect(checked(0), checked(1), checked(2), null);
        }
    }

    public static class Builder extends BasePickerView.Builder<Builder> {
        final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
