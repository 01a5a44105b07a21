package com.valledor.ui.directory.list;

import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.ArrayList;
import java.util.List;

public interface IDirectoryView extends IRecycleViewBaseView {
    void showUserDetail(User item);

    /**
     * Receives the company, area and position filters and the sort keys the server offers.
     */
    void onFiltersSuccess(List<Filters> filters, ArrayList<String> sort);
}
