/*
 * Shows filter groups from an IFilterPresenter as an expandable list of checkable options. It
 * reads and changes the Options objects the presenter returns instead of keeping its own copy.
 * Each group row shows a title looked up in an XML map. When the presenter asks for it, the group
 * row also shows a check icon that reflects how many options are selected, and tapping it selects
 * or clears them all. Each child row toggles one option, and in single-selection mode a group
 * refuses a second selection. Every toggle calls notifyDataSetChanged so the list rebinds and
 * group icons recompute from the changed options.
 */
package com.dratevik.rrhh.uicore.adapters.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.R;
import com.dratevik.rrhh.uicore.components.utils.AddingPalette;
import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.data.models.Options;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable.IFilterPresenter;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.Map;

public class ExpandableCheckAdapter extends BaseExpandableListAdapter {

    private IFilterPresenter filterPresenter;
    private LayoutInflater inflater;
    private AddingPalette addingPalette;
    private Palette colorPalette;
    private Context mContext;

    public ExpandableCheckAdapter(Context context, IFilterPresenter filterPresenter) {
        this.filterPresenter = filterPresenter;
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        colorPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
        addingPalette = new AddingPalette(context);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from getContentItemCount, but every other method indexes
        // getFilters() directly, so each position below this count must exist in that list.
        return filterPresenter.getContentItemCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return filterPresenter.getFilters().get(groupPosition).getOptions().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.group, parent, false);
        final TextView title = convertView.findViewById(R.id.title_group);
        final ImageView icon = convertView.findViewById(R.id.ico_check);
        Filters filter = filterPresenter.getFilters().get(groupPosition);
        // The filter title is lowercased and used as a key into the filter_group XML map. A
        // missing or empty entry falls back to the raw title, so a title "Area" with no "area" key
        // shows "Area".
        Map<String, String> titlesFromXml = UIUtils.getHashMapResource(convertView.getContext(), R.xml.filter_group);
        String titleHeader = titlesFromXml.get(filter.getTitle().toLowerCase());
        if (titleHeader == null || titleHeader.isEmpty()) titleHeader = filter.getTitle();
        title.setText(titleHeader);
        // The selected count sets the icon state. All selected gives a fully opaque check, some
        // selected gives a faded check at 0.3 alpha, and none hides it; with 4 options and 2
        // selected, the icon shows faded. The totalOption > 0 test keeps an empty group from
        // counting as all selected.
        int totalOption = filterPresenter.getFilters().get(groupPosition).getOptions().size();
        int selectedOption = 0;
        for (Options opt : filterPresenter.getFilters().get(groupPosition).getOptions()) {
            if (opt.isSelected()) selectedOption++;
        }
        if (filterPresenter.showGroupOptionSelected()) {
            icon.setImageResource(R.drawable.vector_ico_check);
            if (totalOption > 0  &&  totalOption == selectedOption) {
                icon.setVisibility(View.VISIBLE);
                icon.setAlpha(1f);
            } else if (selectedOption > 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setAlpha(0.3f);
            } else {
                icon.setVisibility(View.GONE);
            }

            // The icon's current visibility decides the toggle. A hidden icon selects every
            // option, while a visible one, even a faded partial one, clears them all. The rebind
            // then recomputes the alpha and refreshes the child rows.
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (Options opt : filterPresenter.getFilters().get(groupPosition).getOptions()) {
                        opt.setSelected(icon.getVisibility() == View.GONE);
                    }
                    if (icon.getVisibility() == View.GONE) {
                        icon.setVisibility(View.VISIBLE);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            addingPalette.setImageColor(icon,mContext.getResources().getString(R.string.theme_dynamic),mContext.getResources().getString(R.string.primary_color));
        } else {
            icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_check, parent, false);
        }
        // The option is fetched by position on each bind, so a recycled convertView gets fresh
        // text, check state and listeners for the option it now shows.
        Options option = filterPresenter.getFilters().get(groupPosition).getOptions().get(childPosition);

        TextView txt = convertView.findViewById(R.id.txt_row_check);
        ImageView img = convertView.findViewById(R.id.img_row_check);

        txt.setText(option.getTitle());

        img.setImageResource(R.drawable.vector_done_on);
        img.setSelected(option.isSelected());
        addingPalette.setImageColor(img,mContext.getResources().getString(R.string.theme_dynamic),mContext.getResources().getString(R.string.accent_color));
        // The check image is GONE for unselected options, so tapping the text is how a user
        // selects one.
        img.setVisibility(img.isSelected() ? View.VISIBLE : View.GONE);

        txt.setOnClickListener(clickItem(img, option, groupPosition));
        img.setOnClickListener(clickItem(img, option, groupPosition));

        return convertView;
    }

    /**
     * When multiple selection is off, a tap goes through only if the group has no selection yet,
     * or if the tapped option is the one selected (which turns it off). If another option is
     * already selected, the presenter shows a message instead.
     */
    private View.OnClickListener clickItem(final ImageView img, final Options option, final int groupPosition) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!filterPresenter.multipleSelection()) {
                    int selectionCount = selectionCount(groupPosition);
                    if (selectionCount < 1 || (selectionCount < 2 && option.isSelected())) {
                        selectItem(img, option);
                    } else {
                        filterPresenter.showMessage("No se puede seleccionar mas de un item");
                    }
                } else {
                    selectItem(img, option);
                }
            }
        };

    }

    /**
     * Flips the flag in the presenter's data and mirrors it on the image. It then rebinds so the
     * group icon counts the change.
     */
    private void selectItem(ImageView img, Options option) {
        option.setSelected(!option.isSelected());
        img.setSelected(option.isSelected());
        img.setVisibility(img.isSelected() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    private int selectionCount(int groupPosition) {
        int cnt = 0;
        for (Options options : filterPresenter.getFilters().get(groupPosition).getOptions()) {
            if (options.isSelected()) cnt++;
        }

        return cnt;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
