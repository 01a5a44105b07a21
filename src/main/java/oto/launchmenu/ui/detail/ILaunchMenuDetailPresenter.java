/*
 * Presenter of the lunch menu form: getFieldList builds editable rows from a LaunchItem, or
 * loadFieldListHistory builds read-only rows from a past order. The adapter reads rows by
 * position, onClickItem and updateFilterList react to the user, and sendLaunchMenu submits the
 * options gathered by getItemSelected.
 */
package oto.launchmenu.ui.detail;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

import java.util.List;

import oto.launchmenu.data.models.Field;
import oto.launchmenu.data.models.LaunchItem;
import oto.launchmenu.data.models.OptionItem;
import oto.launchmenu.data.models.UserMenuDetail;

public interface ILaunchMenuDetailPresenter extends IBasePresenter {

    void sendLaunchMenu();

    void onClickItem(Field item);

    void updateFilterList(Field field);

    List<OptionItem> getItemSelected();

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    IRecycleViewBaseView getIView();

    int getContentItemCount();

    void loadFieldListHistory(List<UserMenuDetail> userMenuDetailList);

    void getFieldList(LaunchItem launchItem);

    Field getContent(int position);
}
