/*
 * Holds the filter list and display options passed in the host activity's Intent, and returns the
 * list as the activity result when the user confirms. getFilters returns this same list rather
 * than a copy. Any changes made through it are therefore what saveFilter sends back under
 * "filters" before finishing the activity.
 */
package com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.dratevik.rrhh.uicore.data.models.Filters;

import java.util.ArrayList;
import java.util.List;

public class FilterPresenter implements IFilterPresenter {

    private IFilterView iFilterView;
    private String mTitle;
    private Boolean mShowGroupOptionSelected;
    private Boolean mMultipleSelection;
    private List<Filters> filters;

    /**
     * The view's context must be an Activity. Both flags default to true when their extras are
     * missing, while the title and list stay null if absent, in which case getContentItemCount
     * throws.
     */
    public FilterPresenter(IFilterView iFilterView) {
        this.iFilterView = iFilterView;
        this.filters = ((Activity) iFilterView.getActivityContext()).getIntent().getParcelableArrayListExtra("filters");
        this.mShowGroupOptionSelected = ((Activity) iFilterView.getActivityContext()).getIntent().getBooleanExtra("show_group_option_selected", true);
        this.mMultipleSelection = ((Activity) iFilterView.getActivityContext()).getIntent().getBooleanExtra("multiple_selection", true);
        this.mTitle = ((Activity) iFilterView.getActivityContext()).getIntent().getStringExtra("title");
    }

    @Override
    public List<Filters> getFilters() {
        return filters;
    }

    @Override
    public int getContentItemCount() {
        return filters.size();
    }

    @Override
    public void saveFilter() {
        Intent data = new Intent();
        // The cast holds because getParcelableArrayListExtra yields an ArrayList.
        data.putParcelableArrayListExtra("filters", (ArrayList<? extends Parcelable>) filters);
        ((Activity) iFilterView.getActivityContext()).setResult(Activity.RESULT_OK, data);
        ((Activity) iFilterView.getActivityContext()).finish();
    }

    @Override
    public Boolean showGroupOptionSelected() {
        return mShowGroupOptionSelected;
    }

    @Override
    public Boolean multipleSelection() {
        return mMultipleSelection;
    }

    @Override
    public void showMessage(String msg) {
        iFilterView.showMessage(msg);
    }

    @Override
    public String getTitle() {
        return mTitle;
    }
}
