/*
 * Draws the scan overlay over the camera preview. onDraw works out a square frame from the view's
 * size on each draw, shades everything outside it and outlines it. It also draws a scan line and a
 * torch circle below the frame. The line moves only when drawViewfinder is called, once per frame
 * the scan loop tries, and stopScan hides it. A tap on the circle flips the torch state and passes
 * it to the listener.
 */
package com.lanvezo.app.pluginhome.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The frame the code is to be held in, over the camera preview, with a scan line while scanning
 * and a torch switch below it (a tap on it toggles the torch).
 */
public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    /**
     * Set in onDraw, so taps are tested against the circle as last drawn; before the first draw
     * the rect is empty and matches no tap.
     */
    private final Rect torch = new Rect();
    private OnViewClick onViewClick;
    private boolean scanning = true;
    private boolean torchOn;
    private int lineY;

    public interface OnViewClick {
        void onClick(float x, float y, boolean isOpen);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewClick(OnViewClick listener) {
        onViewClick = listener;
    }

    public void stopScan() {
        scanning = false;
        invalidate();
    }

    /** Moves the scan line on and redraws. */
    public void drawViewfinder() {
        lineY += 8;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The side is three fifths of the shorter side, centred across, with a third of the spare
        // height above: 1080x1920 gives size 648, left 216, top 424.
        int size = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 3;
        frame.set(left, top, left + size, top + size);
        paint.setColor(0x99000000);
        // These four rects darken the whole view except the frame.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        // size is 0 before layout, and the modulo below would fail.
        if (scanning && size > 0) {
            // The line moves 8 px per drawViewfinder and wraps: with size 648 it is back at the
            // top after 81 calls.
            int y = frame.top + lineY % size;
            canvas.drawRect(frame.left, y, frame.right, y + 4, paint);
        }
        int torchSize = size / 5;
        // The circle is a fifth of the frame wide and centred across, starting half its size below
        // the frame: size 648 gives 129, from frame.bottom+64 to frame.bottom+193.
        torch.set(getWidth() / 2 - torchSize / 2, frame.bottom + torchSize / 2,
                getWidth() / 2 + torchSize / 2, frame.bottom + torchSize * 3 / 2);
        paint.setColor(torchOn ? Color.YELLOW : Color.GRAY);
        canvas.drawOval(torch.left, torch.top, torch.right, torch.bottom, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a lift inside the circle counts, so a drag that ends elsewhere leaves the torch
        // alone.
        if (event.getAction() == MotionEvent.ACTION_UP && torch.contains((int) event.getX(), (int) event.getY())) {
            torchOn = !torchOn;
            invalidate();
            if (onViewClick != null) {
                onViewClick.onClick(event.getX(), event.getY(), torchOn);
            }
        }
        // True on every event, including ACTION_DOWN, keeps the gesture coming so the ACTION_UP
        // arrives.
        return true;
    }
}
