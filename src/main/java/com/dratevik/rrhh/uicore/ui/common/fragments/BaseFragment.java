/*
 * Base fragment that puts each subclass layout inside a StateView, which switches between content,
 * loading, empty and no-internet states. Subclasses supply the layout and handle taps on the empty
 * and no-internet views. They also implement newInstance, which builds a configured fragment from
 * a list of parameter maps. getParam reads one named value from such a list. TabFragment uses this
 * contract, calling newInstance on a throwaway instance to build each page.
 */
package com.dratevik.rrhh.uicore.ui.common.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.ui.view.StateView;

import java.util.HashMap;
import java.util.List;

public abstract class BaseFragment extends Fragment{

    protected View rootView;

    protected StateView mStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.state_view, container, false);

        mStateView = (StateView) rootView.findViewById(R.id.state_view);
        // The subclass layout becomes the StateView's content state.
        mStateView.setContentView(getFragmentLayout());

        mStateView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEmptyViewClicked();
            }
        });

        mStateView.setOnNoInternetAvailableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInternetNotAvailableViewClicked();
            }
        });
        return rootView;
    }

    /**
     * The show methods rely on mStateView, which is null until onCreateView has run.
     */
    protected void showEmpty() {
        mStateView.showEmpty();
    }

    protected void showContent(){
        mStateView.showContent();
    }

    protected void showLoading()
    {
        mStateView.showLoading();
    }

    protected void showInternetNotAvailable(){
        mStateView.showNoInternetAvailable();
    }

    protected abstract int getFragmentLayout();

    protected abstract void onEmptyViewClicked();

    protected abstract void onInternetNotAvailableViewClicked();

    /**
     * Abstract method that must implement the Fragment
     */
    public abstract Fragment newInstance(List<HashMap<String, Object>> items);

    /**
     * Scans every map and keeps the last match: for [{a:1},{a:2}] and "a" it returns 2. A null
     * list, an absent key, or a key mapped to null all give null.
     */
    public static Object getParam(List<HashMap<String, Object>> items, String param) {

        Object objReturn = null;

        if (items != null) {
            for (HashMap<String, Object> item : items) {
                if (item.containsKey(param)) {
                    objReturn = item.get(param);
                }
            }
        }

        return objReturn;
    }
}
