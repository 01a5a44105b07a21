/*
 * Callbacks for the birthdays screen: the feed load succeeded or failed, or a tapped user's detail
 * should be shown.
 */
package oto.birthdays.ui.list;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface IBirthdaysView extends IBaseView {

    void onContentFeedSuccess();

    void onContentFeedError();

    void showUserDetail(User user);
}
