/*
 * A ScrollView over a vertical LinearLayout of 40 dp rows, with offset blank rows at each end so
 * the first and last items can reach the middle. The view is exactly 2*offset+1 rows tall, so item
 * i sits in the middle when scrollY is i*itemHeight. onScrollChanged derives the selection from
 * the scroll. Once the finger lifts, a polling runnable waits for the fling to stop and snaps to
 * that row.
 */
package com.dratevik.rrhh.uicore.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the items scroll past a middle row, and the one resting there is selected.
 * offset is the number of rows shown above and below the middle one.
 */
public class WheelView extends ScrollView {

    private final LinearLayout container;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    /**
     * Must be set before setItems, which builds the padding rows from it; onMeasure reads it too.
     */
    private int offset = 1;
    private int selectedIndex = 0;

    private final Runnable snap = new Runnable() {
        // The scroll seen at the previous poll; -1 means no poll has run yet, so the first run
        // always reschedules.
        private int lastY = -1;

        @Override
        public void run() {
            // Polls every 50 ms until two polls see the same scroll, then snaps to the selected
            // row.
            if (getScrollY() != lastY) {
                lastY = getScrollY();
                postDelayed(this, 50);
            } else {
                lastY = -1;
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        container.removeAllViews();
        for (int i = 0; i < offset; i++) container.addView(row(""));
        for (String item : this.items) container.addView(row(item));
        for (int i = 0; i < offset; i++) container.addView(row(""));
        // Reset here because scrollTo fires no scroll callback when the view is already at 0.
        selectedIndex = 0;
        scrollTo(0, 0);
        paint();
        requestLayout();
    }

    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    private TextView row(String text) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setSingleLine(true);
        row.setText(text);
        return row;
    }

    private void paint() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i - offset == selectedIndex ? Color.BLACK : Color.LTGRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Rounds to the nearest row: with 120 px rows, scrollY 170 gives 1 and 190 gives 2; an
        // empty list is clamped to 0.
        int index = Math.round((float) t / itemHeight);
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        paint();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Removing the pending snap first keeps only one poll chain running after quick taps.
            removeCallbacks(snap);
            postDelayed(snap, 50);
        }
        return super.onTouchEvent(ev);
    }
}
