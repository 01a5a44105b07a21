/*
 * Displays a given list of User objects in a vertical RecyclerView. The static newInstance stores
 * the list in the fragment's arguments under "user_list"; onCreateView inflates the layout, reads
 * the list back from those arguments, and initUI then attaches a UserListViewAdapter built on it.
 * initUI depends on rootView and listUsers, so it must run after both are set. Keeping the list in
 * the arguments bundle lets the fragment be rebuilt from the same data.
 */
package com.valledor.ui.userlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valledor.R;
import com.valledor.adapters.cardviews.UserListViewAdapter;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * This class is a child of the BaseFragment which works as a Fragment for every generic user list
 *
 */

public class UserListFragment extends BaseFragment {


    //Util Variables
    private static String ARG = "user_list";

    // UI
    private RecyclerView mRecyclerView;
    /**
     * Kept as the base adapter type; it is assigned only in initUI.
     */
    private RecyclerView.Adapter mAdapter;
    private View rootView;

    private ArrayList<User> listUsers;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_userlist;
    }

    @Override
    protected void onEmptyViewClicked() {

    }

    @Override
    protected void onInternetNotAvailableViewClicked() {

    }

    @Override
    public Fragment newInstance(List<HashMap<String, Object>> instance) {

        return null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Passing false leaves attaching the view to the fragment machinery.
        rootView = inflater.inflate(R.layout.fragment_userlist, container, false);

        // Needs arguments set by the static newInstance; a fragment created without them gets null
        // from getArguments() and throws here.
        listUsers = getArguments().getParcelableArrayList(ARG);
        
        initUI();
        
        return rootView;
    }

    private void initUI() {

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fragment_userlist);

        // The application context is enough for the layout manager, which defaults to a vertical
        // list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the same list instance read from the arguments.
        mAdapter = new UserListViewAdapter(listUsers);
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Factory that should be used to create this fragment, since onCreateView relies on the
     * arguments bundle it sets.
     */
    public static UserListFragment newInstance (ArrayList<User> listUsers){

        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList(ARG,listUsers);
        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

}
