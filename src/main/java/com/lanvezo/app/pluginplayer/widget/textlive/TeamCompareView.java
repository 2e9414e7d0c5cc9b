/*
 * Draws one statistic for two teams: three centred labels in a row, with a bar below split in the
 * ratio of two numbers. The text setters refresh the spoken description and redraw. The bar
 * numbers are set apart from the labels, so the two need not agree. Setters return this for
 * chaining. The height is always 36dp.
 */
package com.lanvezo.app.pluginplayer.widget.textlive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import bestv.skin.res.SkinCompatResources;

import com.lanvezo.app.R;

/**
 * One figure of both teams side by side (text live's team comparison): the home value, the
 * figure's name and the visitor value, over a bar split in their proportion.
 */
public class TeamCompareView extends View {
    /**
     * Centre-aligned, so each drawText x below is the centre of its label.
     */
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint();
    private String home = "0";
    private String visitor = "0";
    private String name = "";
    /**
     * These drive only the bar; the label strings are what is shown.
     */
    private int homeValue;
    private int visitorValue;

    public TeamCompareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextSize(getResources().getDisplayMetrics().density * 12);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public TeamCompareView setHomeData(String home) {
        this.home = home;
        changed();
        return this;
    }

    public TeamCompareView setVisitorData(String visitor) {
        this.visitor = visitor;
        changed();
        return this;
    }

    public TeamCompareView setCompareNameData(String name) {
        this.name = name;
        changed();
        return this;
    }

    public TeamCompareView setCompareLineViewData(int home, int visitor) {
        homeValue = home;
        visitorValue = visitor;
        invalidate();
        return this;
    }

    /** Read out as "home name visitor". */
    private void changed() {
        setContentDescription(home + " " + name + " " + visitor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's measure spec; height ignores its spec and is always 36dp.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (getResources().getDisplayMetrics().density * 36));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        // Baseline just under the text's size. At density 2 the text is 24px and the baseline sits
        // at 26px.
        float base = text.getTextSize() + 2;
        // Colours are read from the skin on every draw, so a skin change shows on the next redraw.
        text.setColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_table_content));
        canvas.drawText(home, w / 8f, base, text);
        canvas.drawText(name, w / 2f, base, text);
        canvas.drawText(visitor, w * 7 / 8f, base, text);
        // The bar starts 8px under the labels' baseline and is 4dp tall.
        float top = base + 8;
        float barHeight = getResources().getDisplayMetrics().density * 4;
        int total = homeValue + visitorValue;
        // The split is the home share of the width: with w = 400, home 30 and visitor 10, it falls
        // at 300. When both are 0 the bar is split in half, which avoids dividing by zero.
        float split = total == 0 ? w / 2f : w * homeValue / (float) total;
        bar.setColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_home));
        canvas.drawRect(0, top, split, top + barHeight, bar);
        bar.setColor(SkinCompatResources.getInstance().getColor(R.color.pluginplay_textlive_visitor));
        canvas.drawRect(split, top, w, top + barHeight, bar);
    }
}
