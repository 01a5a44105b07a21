/*
 * Shows the notification list held by the list presenter in a RecyclerView. Item count, view type
 * and each row's data are read from the presenter by position, so the adapter keeps no copy of the
 * list and shows changes only after notifyDataSetChanged. Each row is inflated from the
 * notification card layout into a NotificationViewHolder. On bind, the holder fetches its
 * Notification, fills the title and date, and sets the bullet and icon visibility. It later passes
 * that same Notification back to the presenter on click or long click.
 */
package oto.notifications.adapters.cardview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.notifications.R;
import oto.notifications.data.models.Notification;
import oto.notifications.ui.list.INotificationsListPresenter;

public class NotificationCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {
        /**
         * Single source of the rows: count, type and content are all asked of this presenter, and
         * clicks are reported back to it.
         */
        private INotificationsListPresenter iNotificationsListPresenter;
        private Palette appPalette;

    public NotificationCardViewAdapter(INotificationsListPresenter iNotificationsListPresenter) {
        this.iNotificationsListPresenter = iNotificationsListPresenter;
        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
            // onCreateViewHolder does not read viewType, so every type returned here inflates the
            // same card layout.
            return iNotificationsListPresenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself when it lays it
        // out.
        View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_notification, parent, false);
        return new NotificationViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        // The holder pulls its own data from the presenter, so binding only needs the position.
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return iNotificationsListPresenter.getContentItemCount();
    }

    public class NotificationViewHolder extends GenericViewHolder {

        TextView txt_content_title;
        TextView txt_content_description;
        TextView txt_content_date;
        ImageView img_ico;
        ImageView img_bullet;
        /**
         * Holds the item bound last, so a click acts on whatever this recycled holder shows now;
         * each rebind overwrites it.
         */
        private Notification notification;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            txt_content_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_notifications);
            txt_content_description = (TextView) itemView.findViewById(R.id.txt_description_cardview_notifications);
            txt_content_date = (TextView) itemView.findViewById(R.id.txt_date_cardview_notifications);
            img_ico = (ImageView) itemView.findViewById(R.id.ico_cardview_notifications);
            img_bullet = (ImageView) itemView.findViewById(R.id.bullet_cardview_notifications);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void setDataOnView(int position) {
            notification = iNotificationsListPresenter.getContent(position);
            txt_content_title.setText(notification.getMessage());
            // The format depends on the timestamp: one from today shows as hours and minutes
            // ("HH:mm"), and any earlier one shows day, month and year.
            txt_content_date.setText(UIUtils.getFormattedDate(notification.getUpdatedAt(), UIUtils.isToday(notification.getUpdatedAt()) ? "HH:mm" : "d/MM/yyyy"));
            // The bullet marks unread items only; once the notification reports read, it is
            // removed from layout with GONE.
            img_bullet.setVisibility(notification.isRead() ? View.GONE : View.VISIBLE);
            // Both a null and an empty deep link hide the icon, which matches the fragment opening
            // a link only when it is non-null and non-empty.
            img_ico.setVisibility((notification.getDeepLink() == null || notification.getDeepLink().isEmpty()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            iNotificationsListPresenter.onClickItem(notification);
        }

        @Override
        public boolean onLongClick(View view) {
            iNotificationsListPresenter.onLongClick(notification);
            // Returning true reports the long press to Android as consumed.
            return true;
        }
    }
}
