/*
 * Backs an expandable drawer list: parents gives the group rows, and children maps each parent to
 * its own rows. Both kinds of row are drawn by getRow, which reuses a TextView when it can. Only
 * one row is highlighted at a time: setSelectedGroup clears the child selection, and
 * setSelectedChild clears the group selection. A child's highlight is tied to the group last
 * passed to onGroupExpanded, so that group must be expanded before setSelectedChild is called.
 */
package com.valledor.adapters.sidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Drawer menu: one row per parent item, and the children of the expanded parent below it. The
 * selected row is drawn bold in the accent colour.
 */
public class SidebarAdapter extends BaseExpandableListAdapter {

    /**
     * Position of each parent in the drawer, in the order MainActivity adds them.
     */
    public enum enumSideBarIndex {
        S_POS_HOME, S_POS_NEWS, S_POS_EVENTS, S_POS_RAFFLES, S_POS_SURVEYS, S_POS_BIRTHDAY, S_POS_WALL, S_POS_MEETINGS,
        S_POS_GAMES, S_POS_SERVICES, S_POS_SOLICITUDE, S_POS_BENEFITS, S_POS_STARS, S_POS_DIRECTORY,
        S_POS_CHAT, S_POS_LOGOUT
    }

    /**
     * A drawer entry: its title, icon, the fragment class it opens (null for none) and whether that
     * screen shows the favourite button.
     */
    public static class SidebarItem {
        private String title;
        private int icon;
        private Class myClass;
        private boolean favorites;

        public SidebarItem(String title, int icon, Class myClass, boolean favorites) {
            this.title = title;
            this.icon = icon;
            this.myClass = myClass;
            this.favorites = favorites;
        }

        public String getTitle() {
            return title;
        }

        public Class getMyClass() {
            return myClass;
        }

        public boolean isFavorites() {
            return favorites;
        }
    }

    private Context context;
    private List<SidebarItem> parents;
    /**
     * Every parent needs an entry here, even an empty list; a parent with no key makes get return
     * null, and the count and child lookups then throw.
     */
    private LinkedHashMap<SidebarItem, List<SidebarItem>> children;
    /**
     * 0 highlights the first parent before anything is selected; -1 in these fields means none.
     */
    private int selectedGroup = 0;
    private int selectedChild = -1;
    /**
     * Set on every expand and kept after a collapse, since no collapse hook resets it.
     */
    private int expandedGroup = -1;
    private int selectedChildGroup = -1;

    public SidebarAdapter(Context context, List<SidebarItem> parents, LinkedHashMap<SidebarItem, List<SidebarItem>> children) {
        this.context = context;
        this.parents = parents;
        this.children = children;
    }

    public void setSelectedGroup(int groupPosition) {
        selectedGroup = groupPosition;
        selectedChild = -1;
        notifyDataSetChanged();
    }

    public void setSelectedChild(int childPosition) {
        selectedChild = childPosition;
        // The caller passes only a child position, so the child is recorded under the last
        // expanded group.
        selectedChildGroup = expandedGroup;
        selectedGroup = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        expandedGroup = groupPosition;
    }

    @Override
    public int getGroupCount() {
        return parents.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(parents.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parents.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(parents.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change whenever the lists change; hasStableIds reports false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SidebarItem item = parents.get(groupPosition);
        return getRow(convertView, item.getTitle(), item.icon, 16, groupPosition == selectedGroup);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A child is highlighted only when both its group and its position match the stored
        // selection.
        SidebarItem item = (SidebarItem) getChild(groupPosition, childPosition);
        // Children carry no icon of their own; they are indented under their parent instead.
        return getRow(convertView, item.getTitle(), 0, 56, groupPosition == selectedChildGroup && childPosition == selectedChild);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView getRow(View convertView, String title, int icon, int paddingLeftDp, boolean selected) {
        // A null or non-TextView convertView gets a fresh TextView. Everything below is set on
        // every call, because a reused row keeps the look of whatever it showed last.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Pixels in one dp, truncated to an int: at density 2.75 this becomes 2, so 24dp renders
        // as 48px.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        row.setPadding(paddingLeftDp * dp, 12 * dp, 16 * dp, 12 * dp);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setCompoundDrawablePadding(16 * dp);
        row.setText(title);
        // An icon of 0 means no drawable, and children always pass 0.
        Drawable drawable = icon != 0 ? ContextCompat.getDrawable(context, icon) : null;
        if (drawable != null)
            drawable.setBounds(0, 0, 24 * dp, 24 * dp);
        // The null is still passed so that a recycled row loses any icon it had before.
        row.setCompoundDrawables(drawable, null, null, null);
        row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // The accent comes from the theme as a colour string; Color.parseColor throws
        // IllegalArgumentException if it cannot read that string.
        row.setTextColor(selected ? Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()) : Color.DKGRAY);
        return row;
    }
}
