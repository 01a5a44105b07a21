/*
 * Ranking screen that is handed the User of a tapped row.
 */
package oto.stars.ui.ranking;

import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;

public interface IRankingStarView extends IRecycleViewBaseView {

    void onClickItem(User user);
}
