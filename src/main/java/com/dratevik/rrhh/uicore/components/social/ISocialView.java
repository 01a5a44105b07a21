/*
 * View told whether a like action succeeded or failed, in addition to what IBaseView provides.
 */
package com.dratevik.rrhh.uicore.components.social;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface ISocialView extends IBaseView {
    void onActionLikeSuccess();

    void onActionLikeError();
}
