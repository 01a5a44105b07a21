/*
 * Maps adapter positions to view types, content indexes and UserStars rows, loads the feed, and
 * takes the User of a tapped row.
 */
package oto.stars.adapters.cardviews;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.stars.data.models.UserStars;

/**
 * What the ranking and historic adapters read from their presenter.
 */
public interface IStarsAdapterPresenter extends IBasePresenter {

    int getContentViewItemType(int position);

    int getContentPosition(int position);

    int getContentItemCount();

    void getFeedData();

    UserStars getContent(int position);

    void onClickItem(User user);
}
