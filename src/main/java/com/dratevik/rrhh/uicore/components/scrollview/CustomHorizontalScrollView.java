/*
 * Reports a finished drag to a listener only when the content actually scrolled during it.
 */
package com.dratevik.rrhh.uicore.components.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view implementation to detect when it is scrolled.
 *
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "ScrollViewCustom";
    private OnScrollTouchListener onScrollTouchListener;
    /**
     * Set by every change of scroll position and cleared on finger lift; a tap without scrolling
     * leaves it false, so no callback fires.
     */
    private boolean isScrolling;

    public interface OnScrollTouchListener {
        void onScrollTouch();
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollTouchListener(OnScrollTouchListener onScrollTouchListener) {
        this.onScrollTouchListener = onScrollTouchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Without a listener the flag is never reset, so a scroll made before one is registered
        // triggers the callback on the next lift.
        if (onScrollTouchListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (isScrolling) {
                        onScrollTouchListener.onScrollTouch();
                    }
                    isScrolling = false;
                    break;
                default:
                    break;
            }
        }
        // Touch handling always goes on to HorizontalScrollView, so scrolling itself behaves as
        // usual.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        isScrolling = true;
    }
}
