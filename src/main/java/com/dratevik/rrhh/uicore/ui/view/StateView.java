package com.dratevik.rrhh.uicore.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.managers.SettingsManager;

/**
 * A custom ViewFlipper which manages various states in the view.
 */
public class StateView extends ViewFlipper {

    /**
     * Layout ids read from XML attributes. 0 means none, and the matching id setter then inflates
     * nothing.
     */
    private int mLoadingResourceId;
    private int mContentResourceId;
    private int mEmptyResourceId;
    private int mNoInternetAvailableResourceId;

    private boolean mHadAttrs;

    /**
     * Cached child positions that show*() and isShowing*() compare against. Removing a child
     * shifts the positions of later ones, so cacheViewIndices must run after every add or remove.
     */
    private int mIndexLoading;
    private int mIndexContent;
    private int mIndexEmpty;
    private int mIndexNoInternetAvailable;

    private View mLoadingView;
    private View mContentView;
    private View mEmptyView;
    private View mNoInternetAvailableView;
    private ProgressBar progressBar;

    private OnClickListener mOnEmptyClickListener, mOnNoInternetAvailableClickListener;

    public StateView(Context context) {

        super(context);
        init(context, null);

    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mHadAttrs = attrs != null;

        if (attrs != null) {
            TypedArray a = getContext().getApplicationContext().
                    obtainStyledAttributes(attrs, R.styleable.StateView);
            mLoadingResourceId = a.getResourceId(R.styleable.StateView_loadingResource, 0);
            mContentResourceId = a.getResourceId(R.styleable.StateView_contentResource, 0);
            mEmptyResourceId = a.getResourceId(R.styleable.StateView_emptyResource, 0);
            mNoInternetAvailableResourceId = a.getResourceId(R.styleable.StateView_noInternetAvailableResource, 0);
            // The TypedArray goes back to the pool and must not be read after this.
            a.recycle();
        }

    }


    @Override
    protected void onFinishInflate() {

        // State views already given through a setter are kept. Only missing ones are inflated from
        // the attribute ids.
        super.onFinishInflate();

        /*
         * Ensuring the basic views exist.
         */
        if (mLoadingView == null) {
            setLoadingView(mLoadingResourceId);
        }

        if (mContentView == null) {
            setContentView(mContentResourceId);
        }

        if (mEmptyView == null) {
            setEmptyView(mEmptyResourceId);
            // The wrapper reads the listener field at click time. setOnEmptyClickListener
            // therefore works whether it is called before or after inflation.
            if (mEmptyView != null) mEmptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEmptyClickListener != null) mOnEmptyClickListener.onClick(v);
                }
            });
        }

        if (mNoInternetAvailableView == null) {
            setNoInternetAvailableView(mNoInternetAvailableResourceId);
            if (mNoInternetAvailableView != null) mNoInternetAvailableView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnNoInternetAvailableClickListener != null) mOnNoInternetAvailableClickListener.onClick(v);
                }
            });
        }

        // Final refresh so the cached positions also reflect children declared inside the
        // StateView in XML.
        cacheViewIndices();
    }

    /**
     * Caches the child indices of the state views after updates.
     */
    protected void cacheViewIndices() {
        // indexOfChild gives -1 for a null or detached view, so the matching isShowing*() is then
        // false.
        mIndexLoading = indexOfChild(mLoadingView);
        mIndexContent = indexOfChild(mContentView);
        mIndexEmpty = indexOfChild(mEmptyView);
        mIndexNoInternetAvailable = indexOfChild(mNoInternetAvailableView);
    }

    /**
     * Inflate the layout resource and set it to be the loading view for the content.
     *
     * @param loadingViewLayoutResourceId Layout resource id of the loading view.
     * @return View Inflated view or null if layout id of 0 is passed.
     */
    public View setLoadingView(int loadingViewLayoutResourceId) {

        View inflatedView = null;

        if (loadingViewLayoutResourceId != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating against this parent with attachToRoot false resolves the layout's params
            // as FrameLayout params. Adding is left to the view setter.
            inflatedView = inflater.inflate(loadingViewLayoutResourceId,
                    this, false);
            // The loading layout may contain a view with id progressBar. If present, it is tinted
            // with the app accent colour; otherwise the layout is used as is.
            progressBar = inflatedView.findViewById(R.id.progressBar);

            if (progressBar != null) {

                SettingsManager settingsManager = new SettingsManager();

                progressBar.getIndeterminateDrawable().
                        setColorFilter(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_ATOP);
            }

            // The view setter replaces any previous loading view and refreshes the cached
            // positions.
            inflatedView = setLoadingView(inflatedView);
        }

        return inflatedView;
    }

    public void setOnEmptyClickListener(OnClickListener onEmptyClickListener) {
        mOnEmptyClickListener = onEmptyClickListener;
    }

    public void setOnNoInternetAvailableClickListener(OnClickListener onNoInternetAvailableClickListener) {
        mOnNoInternetAvailableClickListener = onNoInternetAvailableClickListener;
    }

    /**
     * Inflate the layout resource and set it to be the content view for the content.
     *
     * @param contentViewLayoutResourceId Layout resource id of the content view.
     * @return View Inflated view or null if layout id of 0 is passed.
     */
    public View setContentView(int contentViewLayoutResourceId) {

        View inflatedView = null;

        if (contentViewLayoutResourceId != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflatedView = inflater.inflate(contentViewLayoutResourceId,
                    this, false);
            inflatedView = setContentView(inflatedView);
        }

        return inflatedView;
    }

    /**
     * Inflate the layout resource and set it to be the empty view for the content.
     *
     * @param emptyViewLayoutResourceId Layout resource id of the empty view.
     * @return View Inflated view or null if layout id of 0 is passed.
     */
    public View setEmptyView(int emptyViewLayoutResourceId) {

        View inflatedView = null;

        if (emptyViewLayoutResourceId != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflatedView = inflater.inflate(emptyViewLayoutResourceId,
                    this, false);
            inflatedView = setEmptyView(inflatedView);
        }

        return inflatedView;
    }

    /**
     * Inflate the layout resource and set it to be the NoInternetAvailable view for the content.
     *
     * @param noInternetAvailableViewLayoutResourceId Layout resource id of the NoInternetAvailable view.
     * @return View Inflated view or null if layout id of 0 is passed.
     */
    public View setNoInternetAvailableView(int noInternetAvailableViewLayoutResourceId) {

        View inflatedView = null;

        if (noInternetAvailableViewLayoutResourceId != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflatedView = inflater.inflate(noInternetAvailableViewLayoutResourceId,
                    this, false);
            // Delegates to setOnNoInternetAvailableView, which does the replace-and-add.
            inflatedView = setOnNoInternetAvailableView(inflatedView);
        }

        return inflatedView;
    }

    /**
     * Set the view to be shown when in the loading state.
     *
     * @param loadingView The loading view.
     */
    public View setLoadingView(View loadingView) {
        // The old view is removed first so at most one loading view is a child. The new one is
        // appended last, so child order follows setter call order. Example: replacing content in
        // [loading, content, empty] gives [loading, empty, content], and content moves from 1 to
        // 2.
        if (mLoadingView != null) {
            this.removeView(mLoadingView);
        }
        mLoadingView = loadingView;
        this.addView(loadingView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        cacheViewIndices();
        return mLoadingView;
    }

    /**
     * Set the view to be shown when in the content state.
     *
     * @param contentView The content view.
     */
    public View setContentView(View contentView) {
        if (mContentView != null) {
            this.removeView(mContentView);
        }
        mContentView = contentView;
        this.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        cacheViewIndices();
        return mContentView;
    }

    /**
     * Set the view to be shown when in the empty state.
     *
     * @param emptyView The empty view.
     */
    public View setEmptyView(View emptyView) {
        if (mEmptyView != null) {
            this.removeView(mEmptyView);
        }
        mEmptyView = emptyView;
        this.addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        cacheViewIndices();
        return mEmptyView;
    }

    /**
     * Set the view to be shown when in the NoInternetAvailable state.
     *
     * @param noInternetAvailableView The NoInternetAvailable view.
     */
    public View setOnNoInternetAvailableView(View noInternetAvailableView) {
        if (mNoInternetAvailableView != null) {
            this.removeView(mNoInternetAvailableView);
        }
        mNoInternetAvailableView = noInternetAvailableView;
        this.addView(noInternetAvailableView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        cacheViewIndices();
        return mNoInternetAvailableView;
    }

    public View getNoInternetAvailableView() {
        return mNoInternetAvailableView;
    }

    public boolean isShowingNoInternetAvailableView() {
        // True only while the flipper's current position equals the cached one.
        return getDisplayedChild() == mIndexNoInternetAvailable;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public boolean isShowingLoadingView() {
        return getDisplayedChild() == mIndexLoading;
    }

    public View getContentView() {
        return mContentView;
    }

    public boolean isShowingContentView() {
        return getDisplayedChild() == mIndexContent;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public boolean isShowingEmptyView() {
        return getDisplayedChild() == mIndexEmpty;
    }

    /**
     * Set the display to be the loading view.
     */
    public void showLoading() {

        // Posted to the view's message queue so it runs later on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                // The position is read when the runnable runs, not when showLoading is called.
                // Several show*() calls in a row apply in order, so the last one stays displayed.
                StateView.this.setDisplayedChild(mIndexLoading);
            }
        });
    }

    /**
     * Set the display to be the content view.
     */
    public void showContent() {

        // Posted to the view's message queue so it runs later on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                StateView.this.setDisplayedChild(mIndexContent);
            }
        });
    }

    /**
     * Set the display to be the empty view.
     */
    public void showEmpty() {

        // Posted to the view's message queue so it runs later on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                StateView.this.setDisplayedChild(mIndexEmpty);
            }
        });
    }

    /**
     * Set the display to be the NoInternetAvailable view.
     */
    public void showNoInternetAvailable() {

        // Posted to the view's message queue so it runs later on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                StateView.this.setDisplayedChild(mIndexNoInternetAvailable);
            }
        });
    }

    private View inflateAndAddResource(int layoutResourceId) {

        View view = LayoutInflater.from(getContext()).inflate(layoutResourceId, this, false);
        addView(view);
        cacheViewIndices();
        return view;
    }
}
