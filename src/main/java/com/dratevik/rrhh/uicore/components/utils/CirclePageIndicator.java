/*
 * Draws page dots for a ViewPager by registering itself as the pager's page change listener. It
 * stores the current page and scroll offset, then invalidates so onDraw repositions the filled
 * dot. A second listener can be set and is forwarded every pager event. setViewPager must be
 * called before setCurrentItem, which drives the pager directly.
 */
package com.dratevik.rrhh.uicore.components.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of a ViewPager; the filled one marks the current page. Without
 * snap the filled circle follows the scroll.
 */
public class CirclePageIndicator extends View implements IPageIndicator {

    /**
     * Inner fill of each dot. It is transparent by default, so only the outline shows until
     * setPageColor is called.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 4dp in pixels. It also sets the dot spacing (three radii) and the view height.
     */
    private final float radius;
    private ViewPager viewPager;
    /**
     * Optional extra listener that receives every pager event after this view has handled it.
     */
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * Fraction from 0 to 1 of the scroll from currentPage toward the next page, as reported by
     * onPageScrolled.
     */
    private float pageOffset;
    private boolean snap;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xFFDDDDDD);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot. For example, density 2 gives radius 8, so the height is 16 plus
        // padding plus one pixel. The width is taken as the parent gives it.
        int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) return;
        float step = 3 * radius;
        // Centers the row. For example, width 300, 3 pages and radius 8 give step 24 and left =
        // (300 - 48) / 2 = 126, so the centers fall at 126, 150 and 174.
        float left = (getWidth() - (count - 1) * step) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, radius, pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
        // With snap, the dot jumps only on selection. Otherwise page 1 at offset 0.5 draws it
        // halfway to page 2, at x = left + 1.5 * step.
        float position = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(left + position * step, cy, radius, fillPaint);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the pager already attached does nothing, which keeps this listener from being
        // added twice.
        if (viewPager == view) return;
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager first. currentPage is also set here so the dot moves before the
        // pager reports the change.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without snap, the dot tracks position plus offset as the user drags. With snap, only
        // onPageSelected moves currentPage.
        if (!snap) currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (snap) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
