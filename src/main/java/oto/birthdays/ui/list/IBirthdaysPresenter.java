/*
 * Presenter behind the birthdays and anniversaries lists: getFeedData loads one of the two, the
 * recycler adapter reads it through the count, position, view-type and content methods, and
 * onClickItem handles a tapped user.
 */
package oto.birthdays.ui.list;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IBirthdaysPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    /**
     * true loads birthdays, false work anniversaries.
     */
    void getFeedData(Boolean isBirthDay);

    User getContent(int position);

    IRecycleViewBaseView getIView();

    void onClickItem(User user);
}
