/*
 * Shows a stars ranking as numbered rows in cardview_ranking cards, reading each UserStars entry
 * by adapter position from the ranking presenter. The rank shown is position plus one, so the
 * presenter's list order is the ranking order. The row for the logged-in user gets the theme
 * accent color and white text, and other rows get the theme primary color and dark text. Tapping a
 * row hands the ranked user back to the presenter.
 */
package oto.stars.adapters.cardviews;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.stars.R;
import oto.stars.data.models.UserStars;
import oto.stars.ui.ranking.IRankingStarPresenter;

public class RankingCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private IStarsAdapterPresenter presenter;
    private Palette appPalette;
    private Palette themePalette;

    public RankingCardViewAdapter(IRankingStarPresenter presenter) {
        this.presenter = presenter;
        this.appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        this.themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View newsView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_ranking, viewGroup, false);
        return new RankingViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int position) {
        viewHolder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return this.presenter.getContentItemCount();
    }

    public class RankingViewHolder extends GenericViewHolder {

        TextView txt_position;
        TextView txt_name;
        TextView txt_stars;
        LinearLayout layout_item;
        RelativeLayout layout_position;
        /**
         * The entry bound last, kept so that onClick can report its user.
         */
        UserStars userStar;

        public RankingViewHolder(View itemView) {
            super(itemView);

            txt_position = itemView.findViewById(R.id.txt_position);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_stars = itemView.findViewById(R.id.txt_stars);
            layout_item = itemView.findViewById(R.id.layout_item_ranking);
            layout_position = itemView.findViewById(R.id.layout_position_ranking);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
        }

        @Override
        public void setDataOnView(int position) {
            userStar = presenter.getContent(position);

            // Position 0 is shown as rank 1, position 9 as rank 10.
            txt_position.setText(String.valueOf(position + 1));
            txt_name.setText(userStar.getUser_target().getFullName());
            txt_stars.setText(userStar.getCant_stars());

            // The current user's row is found by comparing user_target's id with the id of
            // UserManager's stored user.
            if (userStar.getUser_target().getId() == new UserManager().getUser().getId()) {
                // Each branch sets all four colors, because holders are recycled: a holder that
                // last showed the user's own row must be repainted when reused. Color.parseColor
                // throws IllegalArgumentException if a palette string is not a color it can parse.
                layout_item.setBackgroundColor(Color.parseColor(appPalette.getAccentColor()));
                layout_position.setBackgroundColor(Color.parseColor("#1B8EDB"));
                txt_name.setTextColor(Color.parseColor("#FFFFFF"));
                txt_stars.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                layout_item.setBackgroundColor(Color.parseColor(appPalette.getPrimaryColor()));
                layout_position.setBackgroundColor(Color.parseColor("#808080"));
                txt_name.setTextColor(Color.parseColor("#1A1A1A"));
                txt_stars.setTextColor(Color.parseColor("#1A1A1A"));
            }
        }

        @Override
        public void onClick(View v) {
            // Passes only the user_target of the last bound entry, not the whole UserStars.
            presenter.onClickItem(userStar.getUser_target());
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }
}
