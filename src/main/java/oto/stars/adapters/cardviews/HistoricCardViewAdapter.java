/*
 * Binds star awards, read by position from the historic-stars presenter, into cardview_historic
 * cards. The isSent flag is fixed at construction and picks which side of each award is shown. For
 * sent stars it shows the recipient's name with no avatar. For received stars it shows the giver's
 * name, with an avatar loaded by Glide. Tapping a card opens the shown person's profile through a
 * deep link, unless that person is the logged-in user.
 */
package oto.stars.adapters.cardviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.NavigationUtils;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.stars.R;
import oto.stars.data.models.UserStars;
import oto.stars.ui.historic.IHistoricStarsPresenter;

public class HistoricCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private IStarsAdapterPresenter presenter;
    private Palette appPalette;
    private Palette themePalette;
    /**
     * True shows each award's recipient, false shows its sender; the choice applies to every row
     * of this adapter.
     */
    private Boolean isSent = true;

    public HistoricCardViewAdapter(IHistoricStarsPresenter presenter, Boolean isSent) {
        this.presenter = presenter;
        this.isSent = isSent;
        this.appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        this.themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View newsView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_historic, viewGroup, false);
        return new RankingViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int position) {
        viewHolder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the presenter, so the presenter's list must be updated
        // before the adapter is notified.
        return this.presenter.getContentItemCount();
    }

    public class RankingViewHolder extends GenericViewHolder {

        TextView txt_name;
        ImageView img_avatar;
        TextView txt_comment;
        TextView txt_date;
        RelativeLayout layout_img;
        /**
         * The award bound last; onClick reads it, so a click acts on whatever setDataOnView
         * stored.
         */
        UserStars userStar;

        public RankingViewHolder(View itemView) {
            super(itemView);
            layout_img = itemView.findViewById(R.id.layout_img_cardview_historic_stars);
            img_avatar = itemView.findViewById(R.id.img_cardview_historic_stars);
            txt_name = itemView.findViewById(R.id.txt_name_cardview_historic_stars);
            txt_comment = itemView.findViewById(R.id.txt_comment_cardview_historic_stars);
            txt_date = itemView.findViewById(R.id.txt_date_cardview_historic_stars);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter presenter) {
        }

        @Override
        public void setDataOnView(int position) {
            userStar = presenter.getContent(position);

            if (isSent){
                txt_name.setText(userStar.getUser_target().getFullName());
                // Both branches set layout_img visibility, because a recycled holder would
                // otherwise keep the visibility from its previous row.
                layout_img.setVisibility(View.GONE);
            } else {
                txt_name.setText(userStar.getUser().getFullName());
                layout_img.setVisibility(View.VISIBLE);
                // centerCrop scales the avatar to fill img_avatar and trims the overflow instead
                // of letterboxing it.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.centerCrop();
                Glide.with(img_avatar.getContext())
                        .load(userStar.getUser().getAvatar())
                        .apply(requestOptions)
                        .into(img_avatar);
            }

            txt_comment.setText(userStar.getComment());
            // An award created today shows only its time in the HH:mm pattern; an older one shows
            // day, month and year instead.
            txt_date.setText(UIUtils.getFormattedDate(userStar.getCreated_at(), (UIUtils.isToday(userStar.getCreated_at())) ? "HH:mm" : "d/MM/yyyy"));
        }

        @Override
        public void onClick(View v) {
            User user_target;
            if(isSent) {
                user_target = userStar.getUser_target();
            } else {
                user_target = userStar.getUser();
            }
            if (user_target.getId() != new UserManager().getUser().getId()) {
                NavigationUtils.navigateToDeepLink(img_avatar.getContext(), img_avatar.getContext().getPackageName() + "-user-detail://", user_target);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }
}
