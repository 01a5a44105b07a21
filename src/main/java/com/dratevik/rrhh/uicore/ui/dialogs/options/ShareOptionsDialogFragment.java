/*
 * newInstance packs the two array resource ids, the title and the URL into arguments;
 * onCreateDialog rebuilds the list from them, and the adapter calls back sendShareEvent and
 * dismissDialog.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.options;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratevik.rrhh.uicore.adapters.cardviews.ShareOptionsListCardViewAdapter;
import com.dratevik.rrhh.uicore.eventbus.events.OnShareUrlEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the share networks (names and icons from two array resources); a pick is posted as an
 * OnShareUrlEvent for the screen that shares.
 */
public class ShareOptionsDialogFragment extends DialogFragment implements IShareOptionsPresenter {

    /**
     * Values go through arguments, not fields, so the dialog can be rebuilt after the fragment is
     * recreated.
     */
    public static ShareOptionsDialogFragment newInstance(int namesArray, int iconsArray, String title, String url) {
        ShareOptionsDialogFragment f = new ShareOptionsDialogFragment();
        Bundle args = new Bundle();
        // These keys must match the reads in onCreateDialog.
        args.putInt("names", namesArray);
        args.putInt("icons", iconsArray);
        args.putString("title", title);
        args.putString("url", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is built in code and set as the dialog's whole content, with no layout file.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment itself is the adapter's IShareOptionsPresenter, so a tap comes back here.
        recyclerView.setAdapter(new ShareOptionsListCardViewAdapter(this,
                getResources().obtainTypedArray(getArguments().getInt("names")),
                getResources().obtainTypedArray(getArguments().getInt("icons")),
                getArguments().getString("url")));
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setView(recyclerView)
                .create();
    }

    @Override
    public void sendShareEvent(String url, int option) {
        // Posts on the default EventBus; the sharing itself happens in whichever subscriber
        // handles OnShareUrlEvent, not in this dialog.
        EventBus.getDefault().post(new OnShareUrlEvent(url, option));
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }
}
