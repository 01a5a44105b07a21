/*
 * Turns a menu item's type groups into a flat list of Field rows for the adapter, tracks the
 * options chosen on them, and builds and posts the send request. contentList holds the visible
 * rows that the adapter reads by position. hiddenContentList holds rows of type "hidden", which
 * are never shown but whose options all go into the request. Either getFieldList (for a new
 * request) or loadFieldListHistory (for an item already made) fills contentList. The outcome of a
 * send is routed back to the view through onSendSuccess or onSendError.
 */
package oto.launchmenu.ui.detail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Filters;
import com.dratevik.rrhh.uicore.data.models.Options;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IRecycleViewBaseView;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import oto.launchmenu.data.models.Field;
import oto.launchmenu.data.models.LaunchField;
import oto.launchmenu.data.models.LaunchItem;
import oto.launchmenu.data.models.LaunchTypeItem;
import oto.launchmenu.data.models.OptionItem;
import oto.launchmenu.data.models.UserMenuDetail;
import oto.launchmenu.services.LaunchMenuServiceImpl;
import oto.launchmenu.services.request.LaunchMenuRequest;
import oto.launchmenu.services.responses.LaunchMenuDetailResponse;

public class LaunchMenuDetailPresenter implements ILaunchMenuDetailPresenter {
    private final static String TAG = "LaunchMenuDetailPresent";
    private ILaunchMenuDetailView launchMenuDetailView;
    private List<Field> contentList = new ArrayList<>();
    private List<Field> hiddenContentList = new ArrayList<>();
    private LaunchItem launchItem;

    public LaunchMenuDetailPresenter(ILaunchMenuDetailView launchMenuView, LaunchItem launch) {
        launchMenuDetailView = launchMenuView;
        launchItem = launch;
    }

    /**
     * These values are compared case-insensitively against each type item's key in getFieldList.
     */
    private enum optionType {
        building, schedule, menu, dessert, comments
    }

    @Override
    public void sendLaunchMenu() {
        List<OptionItem> optionItemList = getItemSelected();
        LaunchMenuRequest launchMenuRequest = new LaunchMenuRequest(optionItemList);
        LaunchMenuServiceImpl launchMenuService = new LaunchMenuServiceImpl();
        launchMenuService.sendLaunchMenu(launchMenuDetailView.getActivityContext(), launchMenuRequest, onSendSuccess(), onSendError());
    }

    @Override
    public void onClickItem(Field item) {
        // Clicks are acted on only when alreadyMade is non-null and false, so history rows and
        // items with no flag ignore clicks.
        if(!UIUtils.isEmpty(launchItem) && !UIUtils.isEmpty(launchItem.getAlreadyMade()) && !launchItem.getAlreadyMade() ){

            Boolean hasOptionSelected = false;
            // In a unique group, any other row with the same key and a selected option blocks the
            // click. For example, "Fruta" and "Postre" rows built from one dessert item share that
            // item's key, so once a fruit is chosen, clicking the "Postre" row only shows the
            // message.
            if(item.isUniqueGroup()) {
                for(Field field : contentList ) {
                    if (field.getKey().equals(item.getKey()) && field.getId() != item.getId()) {
                        for(Filters filters : field.getListFilters()) {
                            for (Options option : filters.getOptions()) {
                                if(option.isSelected()) {
                                    hasOptionSelected = true;
                                }
                            }
                        }
                    }
                }
            }
            if(!hasOptionSelected) {
                launchMenuDetailView.onClick(item);
            } else {
                launchMenuDetailView.showMessage("Solo se puede seleccionar postre o fruta.");
            }
        }
    }

    @Override
    public void updateFilterList(Field pField) {
        // Rows are matched by id, and the filters are copied in before the summary text is rebuilt
        // from them.
        for (Field field : contentList) {
            if (field.getId() == pField.getId()) {
                field.setListFilters(pField.getListFilters());
                updateTextItemsSelected(field);
            }
        }
    }

    /**
     * Joins the titles of selected options with ", ". Options "A" and "B" selected give "A, B"; no
     * selection gives an empty string.
     */
    private void updateTextItemsSelected(Field field) {
        String itemsSelecteds = "";
        for (Filters filters : field.getListFilters()) {
            for (Options option : filters.getOptions()) {
                if (option.isSelected()) {
                    if (itemsSelecteds.isEmpty()) itemsSelecteds = option.getTitle();
                    else itemsSelecteds += ", " + option.getTitle();
                }
            }
        }
        field.setTxtItemsSelected(itemsSelecteds);
    }

    private Response.Listener<LaunchMenuDetailResponse> onSendSuccess() {
        return new Response.Listener<LaunchMenuDetailResponse>() {
            @Override
            public void onResponse(LaunchMenuDetailResponse response) {
                Log.d(TAG, "onResponse: " + response.toString());
                // A reply with a false result takes the same view path as a network error.
                if (response.getResult()) {
                    launchMenuDetailView.onSendSuccess();
                } else {
                    launchMenuDetailView.onSendError();
                }
            }
        };
    }

    private GenericResponseErrorListener onSendError() {
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                Log.d(TAG, "error: " + error.getMessage());
                launchMenuDetailView.onSendError();
            }
        };
    }

    @Override
    public List<OptionItem> getItemSelected() {
        List<OptionItem> optionItemList = new ArrayList<>();

        for (Field field : contentList) {
            for (Filters filters : field.getListFilters()) {
                for (Options option : filters.getOptions()) {
                    if (field.getType().equals("select")) {
                        if (option.isSelected()) {
                            optionItemList.add(new OptionItem(option.getId(), ""));
                        }
                    } else if (field.getType().equals("text")) {
                        optionItemList.add(new OptionItem(option.getId(), field.getComment()));
                    }
                }
            }
        }
        for (Field field : hiddenContentList) {
            for (Filters filters : field.getListFilters()) {
                for (Options option : filters.getOptions()) {
                    optionItemList.add(new OptionItem(option.getId(), ""));
                }
            }
        }
        return optionItemList;
    }


    @Override
    public int getContentViewItemType(int position) {
        Field field = contentList.get(position);

        String type = field.getType();

        if (type == null) {
            return 0;
        }

        if (type.equals("text")) {
            return 1;
        }

        return 0;
    }

    @Override
    public int getContentPosition(int position) {
        return position;
    }

    @Override
    public IRecycleViewBaseView getIView() {
        return null;
    }

    @Override
    public int getContentItemCount() {
        return contentList.size();
    }

    @Override
    public void loadFieldListHistory(List<UserMenuDetail> userMenuDetailList) {
        // History rows are built from type and label only and carry no option groups.
        contentList.clear();
        for (UserMenuDetail userMenuDetail : userMenuDetailList) {
            Field field = new Field(userMenuDetail.getType(), userMenuDetail.getLabel());
            contentList.add(field);
        }
    }

    @Override
    public void getFieldList(LaunchItem launchItem) {
        // Unlike loadFieldListHistory, this does not clear either list, so calling it again
        // appends rows.
        this.launchItem = launchItem;
        // Only visible rows advance idxField, so each visible row's id equals its position in
        // contentList.
        int idxField = 0;
        for (LaunchTypeItem launchTypeItem : launchItem.getItems()) {
            String title = "";
            String lastTitle = "";
            String subTitle = "";
            String lastKeyAdded = "";
            String hint = "";
            List<Filters> listFilters = new ArrayList<>();
            int itemsWithSameKey = 1;
            for (LaunchField launchField : launchTypeItem.getItems()) {
                title = launchField.getLabel();
                hint = launchField.getLabel();
                // consecutive fields sharing a key are grouped into a single Field
                if (lastKeyAdded.equalsIgnoreCase(launchField.getKey()))
                    itemsWithSameKey++;
                else {
                    // A new key starts a fresh group list. Repeats of the same key keep adding to
                    // the list already held by the Field created for the first occurrence.
                    itemsWithSameKey = 1;
                    listFilters = new ArrayList<>();
                }
                // Building and schedule rows keep the launch field's own label as their title and
                // hint.
                if (launchTypeItem.getKey().equalsIgnoreCase(optionType.building.toString()) || launchTypeItem.getKey().equalsIgnoreCase(optionType.schedule.toString())) {
                } else if (launchTypeItem.getKey().equalsIgnoreCase(optionType.menu.toString())) {
                    hint = "Seleccione Menu";
                    title = "Menu";
                } else if (launchTypeItem.getKey().equalsIgnoreCase(optionType.dessert.toString())) {
                    if (launchField.getKey().equalsIgnoreCase("fruit")) {
                        hint = "Seleccione Fruta";
                        title = "Fruta";
                    } else if (launchField.getKey().equalsIgnoreCase("dessert")) {
                        hint = "Seleccione Postre";
                        title = "Postre";
                    }

                }

                // lastTitle is taken before any number suffix. For keys dessert, dessert, fruit:
                // one "Postre" Field holds groups "Postre" and "Postre 2", and then a new "Fruta"
                // Field is created.
                lastTitle = title;
                lastKeyAdded = launchField.getKey();
                title = (itemsWithSameKey > 1) ? title + " " + itemsWithSameKey : title;

                Filters groupOptions = addGroup(title, launchField.getOptionItems());
                listFilters.add(groupOptions);

                if (itemsWithSameKey == 1) {
                    // A Field is created only for the first field of a run of the same key. Its
                    // key and type come from the type item, so every row of one item shares a key.
                    Field field = new Field(idxField, lastTitle, subTitle, hint, listFilters, launchTypeItem.getUniqueItem(), launchTypeItem.getUniqueGroup(), launchTypeItem.getKey(), launchTypeItem.getType(), "");
                    if (field.getType().equals("hidden")) {
                        hiddenContentList.add(field);
                    } else {
                        contentList.add(field);
                        idxField++;
                    }
                }
            }
        }
    }

    /**
     * Copies each option's key and label into a new Options object, in order.
     */
    private Filters addGroup(String title, List<OptionItem> optionItemList) {
        Filters groupOptions = new Filters();
        List<Options> optionsList = new ArrayList<>();
        groupOptions.setTitle(title);
        for (OptionItem option : optionItemList) {
            optionsList.add(new Options(option.getKey(), option.getLabel()));
        }
        groupOptions.setOptions(optionsList);
        return groupOptions;
    }

    @Override
    public Field getContent(int position) {
        // getContentPosition returns the position unchanged, so this reads contentList directly.
        return contentList.get(getContentPosition(position));
    }

}
