/*
 * Shows the fields of a launch menu detail screen in a RecyclerView, with a detail presenter
 * supplying the count, the view type and the Field for each position, and receiving taps. View
 * type 1 becomes an editable text row whose typing is written straight back into the bound Field's
 * comment. Any other type becomes a picker row that shows the selected items or, failing that, the
 * hint. Each holder keeps the Field it last bound, so clicks and text edits go to that Field.
 */
package oto.launchmenu.adapters.cardview;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBasePresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.launchmenu.R;
import oto.launchmenu.data.models.Field;
import oto.launchmenu.ui.detail.ILaunchMenuDetailPresenter;
import oto.launchmenu.ui.list.ILaunchMenuListPresenter;

public class LaunchMenuFieldAdapter extends RecyclerView.Adapter<GenericViewHolder> {

    private Drawable mErrorImgDrawable;
    private ILaunchMenuDetailPresenter iLaunchMenuDetailPresenter;
    private Palette appPalette, themePalette;

    public LaunchMenuFieldAdapter(ILaunchMenuDetailPresenter iLaunchMenuDetailPresenter) {
        this.iLaunchMenuDetailPresenter = iLaunchMenuDetailPresenter;
        appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        themePalette = ThemeSingleton.getInstance().getConfig().getStaticTheme();
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        return iLaunchMenuDetailPresenter.getContentViewItemType(position);
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GenericViewHolder viewHolder;
        // Only type 1 gets the editable text layout; for example, types 0 or 2 both fall through
        // to the picker layout.
        if (viewType == 1) {
            View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.launch_menu_text_field_item, parent, false);
            viewHolder = new LaunchMenuTextViewHolder(newsView);
        } else {
            View newsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.launch_menu_filed_item, parent, false);
            viewHolder = new LaunchMenuViewHolder(newsView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return iLaunchMenuDetailPresenter.getContentItemCount();
    }

    public class LaunchMenuViewHolder extends GenericViewHolder {
        private Field field;
        private ILaunchMenuListPresenter launchMenuListPresenter;
        private TextView txtTitle, txtSubTitle, txtPicker;

        public LaunchMenuViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txt_title_field);
            txtSubTitle = (TextView) itemView.findViewById(R.id.txt_launch_menu_field_picker_sub_title);
            txtPicker = (TextView) itemView.findViewById(R.id.txt_launch_menu_field_picker);
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void setDataOnView(int position) {
            field = iLaunchMenuDetailPresenter.getContent(position);

            // Both branches set visibility because holders are recycled and may still carry a
            // previous row's state. GONE removes an empty title from the layout instead of leaving
            // a blank gap.
            if (!UIUtils.isEmpty(field.getTitle())) {
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(field.getTitle());
            } else {
                txtTitle.setVisibility(View.GONE);
            }

            if (!UIUtils.isEmpty(field.getSubTitle())) {
                txtSubTitle.setVisibility(View.VISIBLE);
                txtSubTitle.setText(field.getSubTitle());
            } else {
                txtSubTitle.setVisibility(View.GONE);
            }

            // A null or empty selection shows the hint instead. For example, a selection of ""
            // displays the hint, while "A, B" displays "A, B".
            if (field.getTxtItemsSelected() == null || field.getTxtItemsSelected().isEmpty()){
                txtPicker.setText(field.getHint());
            }else{
                txtPicker.setText(field.getTxtItemsSelected());
            }
        }

        @Override
        public void onClick(View v) {
            // Hands the presenter the Field from this holder's latest bind.
            iLaunchMenuDetailPresenter.onClickItem(field);
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

    public class LaunchMenuTextViewHolder extends GenericViewHolder {
        private Field field;
        private ILaunchMenuListPresenter launchMenuListPresenter;
        private TextView txtTitle;
        private EditText txtContent;

        public LaunchMenuTextViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txt_title_field);
            txtContent = (EditText) itemView.findViewById(R.id.txt_content_field);
            // The watcher is added once per holder, in the constructor rather than on each bind,
            // so recycling never stacks several listeners. It always writes to whatever Field the
            // holder currently stores.
            txtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change overwrites the comment with the whole current text.
                    field.setComment(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public void setViewHolderPresenter(IBasePresenter iBasePresenter) {

        }

        @Override
        public void setDataOnView(int position) {
            // The Field must be assigned before the setText calls below, because setText fires the
            // watcher; assigning it first makes the text land in the Field just bound rather than
            // the previous row's.
            field = iLaunchMenuDetailPresenter.getContent(position);

            if (!UIUtils.isEmpty(field.getTitle())) {
                txtTitle.setVisibility(View.VISIBLE);
                txtTitle.setText(field.getTitle());
            } else {
                txtTitle.setVisibility(View.GONE);
            }

            // The box stays visible in both cases. When there is no comment, the text is cleared
            // so a recycled row does not show another field's input, and the hint is shown
            // instead.
            if (!UIUtils.isEmpty(field.getComment())) {
                txtContent.setVisibility(View.VISIBLE);
                txtContent.setText(field.getComment());
            } else {
                txtContent.setVisibility(View.VISIBLE);
                // Clearing the text also fires the watcher, which writes the cleared text into the
                // newly bound Field's comment.
                txtContent.setText(null);
                txtContent.setHint(field.getHint());
            }

        }

        @Override
        public void onClick(View v) {
            iLaunchMenuDetailPresenter.onClickItem(field);
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }
}
