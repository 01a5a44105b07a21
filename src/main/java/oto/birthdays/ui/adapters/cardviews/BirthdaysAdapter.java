/*
 * Renders each user the presenter holds as one RecyclerView row, in either the birthday or the
 * work-anniversary form chosen at construction. The adapter keeps no data of its own: the item
 * count and each User come from the presenter by position, and each holder asks the presenter for
 * its user when it is bound. A tap on a row goes back to the presenter with the user bound to that
 * holder.
 */
package oto.birthdays.ui.adapters.cardviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.TimeZone;

import oto.birthdays.R;
import oto.birthdays.ui.list.IBirthdaysPresenter;

public class BirthdaysAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    /**
     * True shows birthdate rows; false shows join-date rows plus the years line.
     */
    private boolean mIsBirthday;
    private IBirthdaysPresenter iBirthdaysPresenter;

    public BirthdaysAdapter(IBirthdaysPresenter iBirthdaysPresenter, boolean isBirthday) {
        this.iBirthdaysPresenter = iBirthdaysPresenter;
        this.mIsBirthday = isBirthday;
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The second argument is ignored, so every row gets the same layout and holder type.
        View userView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_user, parent, false);
        return new BirthdayViewHolder(userView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int position) {
        viewHolder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return iBirthdaysPresenter.getContentItemCount();
    }

    public class BirthdayViewHolder extends GenericViewHolder {

        private ImageView ivUser;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvInfo;
        /**
         * Last user bound to this holder; onClick reports it, so it changes whenever the holder is
         * recycled to another position.
         */
        private User user;

        public BirthdayViewHolder(View itemView) {
            super(itemView);
            ivUser = (ImageView) itemView.findViewById(R.id.iv_user);
            tvName = (TextView) itemView.findViewById(R.id.txt_user_name);
            tvDate = (TextView) itemView.findViewById(R.id.txt_date);
            tvInfo = (TextView) itemView.findViewById(R.id.txt_info);
        }

        @Override
        public void setDataOnView(int position) {
            user = iBirthdaysPresenter.getContent(position);
            // Clearing first cancels any Glide load still pending for a user this recycled holder
            // showed before, so that image cannot land over the placeholder.
            if (user.getAvatar() != null) {
                Glide.with(ivUser.getContext()).load(UIUtils.getGoogleProfileUserImage(user.getAvatar())).apply(UIUtils.getCircleOption(ivUser.getContext())).into(ivUser);
            } else {
                Glide.with(ivUser.getContext()).clear(ivUser);
                ivUser.setImageResource(R.drawable.ic_circle_stroke);
            }

            tvName.setText(user.getFullName());

            long timestamp;
            if (mIsBirthday) {
                timestamp = user.getBirthdate();
                tvInfo.setVisibility(View.GONE);
            } else {
                timestamp = user.getDate_joined();
                tvInfo.setVisibility(View.VISIBLE);
                String infoYears = "Cumpli\u00f3 @number a\u00f1os.";

                // The @number placeholder takes the anniversary count, except for a count of 1,
                // which uses the singular text; for example 3 gives the plural text with 3 in
                // place of @number.
                if(user.getYears_anniversary() == 1) {
                    infoYears = "Cumpli\u00f3 un a\u00f1o.";
                }else {
                    infoYears = infoYears.replace("@number", String.valueOf(user.getYears_anniversary()));
                }
                tvInfo.setText(infoYears);
            }

            String date;
            // Formatting in GMT keeps the day and month shown from shifting with the device time
            // zone; the pattern gives the day number, then the month name.
            date = UIUtils.getFormattedDate(timestamp, "d 'de' MMMM", TimeZone.getTimeZone("GMT"));
            tvDate.setText(date);

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void onClick(View view) {
            iBirthdaysPresenter.onClickItem(user);
        }

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }


}
