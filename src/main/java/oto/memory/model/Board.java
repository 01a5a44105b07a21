package oto.memory.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oto.memory.utils.SoundsEffects;

/**
 * The memory board. Every picture lies face down on two squares. A tap turns a square up; two
 * squares with the same picture stay up and show the person's name, two different ones turn back
 * after a moment. Pairing every square runs the winner task.
 */
public class Board extends View {

    private static final int COLUMNS = 3;
    private static final long HIDE_DELAY = 900;

    private SoundsEffects mSoundsEffects;
    private Runnable mOnWinner;
    private ArrayList<Bitmap> mBitmaps = new ArrayList<>();
    private Map<Bitmap, String> mNames = new HashMap<>();
    private Map<Bitmap, String> mImages = new HashMap<>();

    private final List<Bitmap> mSquares = new ArrayList<>();
    private boolean[] mUp = new boolean[0];
    // Squares turned up in the current move; -1 when none.
    private int mFirst = -1;
    private int mSecond = -1;

    private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mGap;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mUp[mFirst] = false;
            mUp[mSecond] = false;
            mFirst = -1;
            mSecond = -1;
            invalidate();
        }
    };

    public Board(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setup(SoundsEffects soundsEffects, Runnable onWinner) {
        mSoundsEffects = soundsEffects;
        mOnWinner = onWinner;
    }

    public void setBitmapArrayList(ArrayList<Bitmap> bitmaps) {
        mBitmaps = bitmaps;
    }

    public void setValuesPhotoAndName(HashMap<Bitmap, String> names) {
        mNames = names;
    }

    /**
     * Deals a new game with the bitmaps set before. Pictures are told apart by the URL images gives
     * for each bitmap, so two users with the same picture URL make one pair.
     */
    public void reset(Map<Bitmap, String> images) {
        removeCallbacks(mHide);
        mImages = images;
        mSquares.clear();
        mSquares.addAll(mBitmaps);
        mSquares.addAll(mBitmaps);
        Collections.shuffle(mSquares);
        mUp = new boolean[mSquares.size()];
        mFirst = -1;
        mSecond = -1;
        invalidate();
    }

    private boolean isPair(Bitmap a, Bitmap b) {
        return a == b || (mImages.get(a) != null && mImages.get(a).equals(mImages.get(b)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int square = squareAt(event.getX(), event.getY());
            // Taps are ignored while two different squares are still up.
            if (square >= 0 && !mUp[square] && mSecond < 0) {
                turn(square);
            }
        }
        return true;
    }

    private void turn(int square) {
        mUp[square] = true;
        if (mFirst < 0) {
            mFirst = square;
            mSoundsEffects.playFlip();
        } else if (isPair(mSquares.get(mFirst), mSquares.get(square))) {
            mFirst = -1;
            boolean won = true;
            for (boolean up : mUp) {
                won &= up;
            }
            if (won) {
                mSoundsEffects.playWin();
                mOnWinner.run();
            } else {
                mSoundsEffects.playMatch();
            }
        } else {
            mSecond = square;
            mSoundsEffects.playFlip();
            postDelayed(mHide, HIDE_DELAY);
        }
        invalidate();
    }

    private int squareAt(float x, float y) {
        for (int i = 0; i < mSquares.size(); i++) {
            setSquareRect(i);
            if (mRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts square i of a centred grid of COLUMNS columns into mRect.
     */
    private void setSquareRect(int i) {
        int rows = (mSquares.size() + COLUMNS - 1) / COLUMNS;
        float size = Math.min(getWidth() / (float) COLUMNS, getHeight() / (float) rows);
        float left = (getWidth() - size * COLUMNS) / 2 + (i % COLUMNS) * size;
        float top = (getHeight() - size * rows) / 2 + (i / COLUMNS) * size;
        mRect.set(left + mGap, top + mGap, left + size - mGap, top + size - mGap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mSquares.size(); i++) {
            setSquareRect(i);
            if (!mUp[i]) {
                mPaint.setColor(0xFF1B8EDB);
                canvas.drawRoundRect(mRect, mGap, mGap, mPaint);
                continue;
            }
            canvas.drawBitmap(mSquares.get(i), null, mRect, null);
            String name = mNames.get(mSquares.get(i));
            // Names show on paired squares only.
            if (name != null && i != mFirst && i != mSecond) {
                float textTop = mRect.bottom - mPaint.getTextSize() - 2 * mGap;
                mPaint.setColor(0xAA000000);
                canvas.drawRect(mRect.left, textTop, mRect.right, mRect.bottom, mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(TextUtils.ellipsize(name, mPaint, mRect.width() - 2 * mGap, TextUtils.TruncateAt.END).toString(),
                        mRect.left + mGap, mRect.bottom - mGap - mPaint.descent(), mPaint);
            }
        }
    }
}
