// Replacement for the wheel picker library cn.qqtheme.framework (no registry serves it; README,
// "Stand-ins"), with the members the app calls: three linked wheels, whose second and third
// lists depend on the items selected before them. Items show as their toString().
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public class LinkagePicker<F, S, T> {

    public interface OnWheelLinkageListener {
        void onLinkage(int firstIndex, int secondIndex, int thirdIndex);
    }

    public interface DataProvider<F, S, T> {
        List<F> provideFirstData();

        List<S> provideSecondData(int firstIndex);

        List<T> provideThirdData(int firstIndex, int secondIndex);
    }

    private final DataProvider<F, S, T> dataProvider;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final LinearLayout contentView;
    private OnWheelLinkageListener linkageListener;
    private int[] selected = {0, 0, 0};

    public LinkagePicker(Activity activity, DataProvider<F, S, T> provider) {
        dataProvider = provider;
        contentView = new LinearLayout(activity);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int wheel = i;
            wheels[i] = new NumberPicker(activity);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    selected[wheel] = newVal;
                    for (int j = wheel + 1; j < 3; j++) {
                        selected[j] = 0;
                    }
                    refresh();
                    if (linkageListener != null) {
                        linkageListener.onLinkage(selected[0], selected[1], selected[2]);
                    }
                }
            });
            contentView.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** Rows shown above and below the selected one; the platform wheel shows its own number. */
    public void setOffset(int offset) {
    }

    public void setUseWeight(boolean useWeight) {
    }

    /** The platform wheel draws all its rows in one colour: the selected one's. */
    public void setTextColor(int selectedColor, int normalColor) {
        for (NumberPicker wheel : wheels) {
            wheel.setTextColor(selectedColor);
        }
    }

    public void setLineSpaceMultiplier(float multiplier) {
    }

    public void setDividerRatio(float ratio) {
    }

    /**
     * This stub ignores the colour, whereas the library's wheels draw their divider lines in it.
     */
    public void setDividerColor(int color) {
    }

    public void setOnWheelLinkageListener(OnWheelLinkageListener listener) {
        linkageListener = listener;
    }

    public View getContentView() {
        refresh();
        return contentView;
    }

    public void setSelectedIndex(int first, int second, int third) {
        selected = new int[]{first, second, third};
        refresh();
    }

    /** Reloads the three lists from the provider, keeping the selection where it still fits. */
    public void refresh() {
        List<F> first = dataProvider.provideFirstData();
        selected[0] = fill(wheels[0], first, selected[0]);
        List<S> second = first.isEmpty() ? null : dataProvider.provideSecondData(selected[0]);
        selected[1] = fill(wheels[1], second, selected[1]);
        List<T> third = second == null || second.isEmpty() ? null : dataProvider.provideThirdData(selected[0], selected[1]);
        selected[2] = fill(wheels[2], third, selected[2]);
    }

    private static int fill(NumberPicker wheel, List<?> items, int index) {
        int size = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        int value = Math.min(Math.max(index, 0), labels.length - 1);
        wheel.setValue(value);
        return value;
    }

    public F getSelectedFirstItem() {
        List<F> list = dataProvider.provideFirstData();
        return list.isEmpty() ? null : list.get(selected[0]);
    }

    public S getSelectedSecondItem() {
        List<S> list = dataProvider.provideSecondData(selected[0]);
        return list == null || list.isEmpty() ? null : list.get(selected[1]);
    }

    public T getSelectedThirdItem() {
        List<T> list = dataProvider.provideThirdData(selected[0], selected[1]);
        return list == null || list.isEmpty() ? null : list.get(selected[2]);
    }
}
