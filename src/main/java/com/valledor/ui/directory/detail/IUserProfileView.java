/*
 * Shows the detail of one directory user once it has been loaded.
 */
package com.valledor.ui.directory.detail;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface IUserProfileView extends IBaseView {
    void showItemDetail(User item);
}
