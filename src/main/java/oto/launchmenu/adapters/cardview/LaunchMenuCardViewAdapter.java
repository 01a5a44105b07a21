/*
 * Feeds a RecyclerView list of launch menu entries from a list presenter. The presenter supplies
 * the row count, the view type for each position and the LaunchItem at each position, and it
 * receives taps. Every row is inflated from the same card layout whatever its view type. Binding
 * is handed to the holder's setDataOnView, which fetches its item from the presenter by position
 * and colours the row from the dynamic theme in ThemeSingleton.
 */
package oto.launchmenu.adapters.cardview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;

import oto.launchmenu.R;
import oto.launchmenu.data.models.LaunchItem;
import oto.launchmenu.ui.list.ILaunchMenuListPresenter;

public class LaunchMenuCardViewAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private Drawable mErrorImgDrawable;
    private ILaunchMenuListPresenter iLaunchMenuListPresenter;
    private Palette appPalette, themePalette;

    public LaunchMenuCardViewAdapter(ILaunchMenuListPresenter iLaunchMenuListPresenter) {
        this.iLaunchMenuListPresenter = iLaunchMenuListPresenter;
        // Both palettes are read once, when the adapter is built. setDataOnView does not use these
        // fields; it reads the dynamic theme again on every bind.
        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public int getItemViewType(int position) {
        // The base result is thrown away, so only the presenter's value decides the view type.
        super.getItemViewType(position);
        return iLaunchMenuListPresenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only to supply layout params; attachToRoot is false because
        // RecyclerView attaches rows itself.
        View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_launch_menu, parent, false);
        return new LaunchMenuViewHolder(newsView);
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return iLaunchMenuListPresenter.getContentItemCount();
    }

    public class LaunchMenuViewHolder extends GenericViewHolder {
        private LaunchItem launchMenu;
        private ILaunchMenuListPresenter launchMenuListPresenter;
        ImageView ico_launch_menu;
        TextView txt_content_date;
        TextView txt_content_title;
        LinearLayout layoutContent;

        public LaunchMenuViewHolder(View itemView) {
            super(itemView);
            ico_launch_menu = (ImageView) itemView.findViewById(R.id.ico_cardview_launch_menu);
            txt_content_date = (TextView) itemView.findViewById(R.id.txt_date_cardview_launch_menu);
            txt_content_title = (TextView) itemView.findViewById(R.id.txt_title_cardview_launch_menu);

        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void setDataOnView(int position) {
            // The item is kept in the holder so that onClick reports the entry last bound to this
            // row, not one looked up at click time.
            launchMenu = iLaunchMenuListPresenter.getContent(position);

            txt_content_date.setText(launchMenu.getLabel());
            int colorTextTitle;
            // A packed ARGB int used as is, with no parsing.
            int colorGrey = -7829368;
            // Entries already made are drawn in the fixed grey. All others use the accent colour,
            // parsed from its string on each bind; Color.parseColor throws
            // IllegalArgumentException on a string it does not recognise.
            if(launchMenu.getAlreadyMade()){
                colorTextTitle = colorGrey;
            }else{
                colorTextTitle = Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor());
            }
            txt_content_date.setTextColor(colorTextTitle);
        }

        @Override
        public void onClick(View v) {
            // Passes the LaunchItem stored by the latest setDataOnView call on this holder.
            iLaunchMenuListPresenter.onClickItem(launchMenu);
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
