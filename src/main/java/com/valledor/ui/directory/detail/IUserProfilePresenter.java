package com.valledor.ui.directory.detail;

public interface IUserProfilePresenter {
    /**
     * Loads the user with this numeric id and hands it to the view.
     */
    void getById(String id);
}
