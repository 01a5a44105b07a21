/*
 * Model of one launch menu form row and of one read-only history line. The ten-argument
 * constructor builds an editable row; the two-argument one sets only type and title, leaving the
 * other fields null, false or zero. listFilters holds the choices shown for a "select" row, while
 * comment and txtItemsSelected are filled later as the user types or picks.
 */
package oto.launchmenu.data.models;

import com.dratevik.rrhh.uicore.data.models.Filters;

import java.util.List;

/**
 * One row of the launch menu form: a picker over listFilters ("select"), a free text ("text") or
 * options always sent ("hidden").
 */
public class Field {

    private int id;
    private String title;
    private String subTitle;
    private String hint;
    private List<Filters> listFilters;
    private boolean uniqueItem;
    private boolean uniqueGroup;
    private String key;
    private String type;
    private String comment;
    /**
     * Summary text of the current selection; starts null in both constructors until
     * setTxtItemsSelected is called.
     */
    private String txtItemsSelected;

    /**
     * Builds an editable row; listFilters is kept by reference, so later changes made to that list
     * show through getListFilters.
     */
    public Field(int id, String title, String subTitle, String hint, List<Filters> listFilters, boolean uniqueItem,
                 boolean uniqueGroup, String key, String type, String comment) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.hint = hint;
        this.listFilters = listFilters;
        this.uniqueItem = uniqueItem;
        this.uniqueGroup = uniqueGroup;
        this.key = key;
        this.type = type;
        this.comment = comment;
    }

    /**
     * A read-only line of a menu already requested, shown by its label.
     */
    public Field(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getHint() {
        return hint;
    }

    public List<Filters> getListFilters() {
        return listFilters;
    }

    /**
     * Swaps in a new choice list by reference; the previous list is not touched.
     */
    public void setListFilters(List<Filters> listFilters) {
        this.listFilters = listFilters;
    }

    public boolean isUniqueItem() {
        return uniqueItem;
    }

    public boolean isUniqueGroup() {
        return uniqueGroup;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Holds the free text typed for a "text" row.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTxtItemsSelected() {
        return txtItemsSelected;
    }

    public void setTxtItemsSelected(String txtItemsSelected) {
        this.txtItemsSelected = txtItemsSelected;
    }
}
