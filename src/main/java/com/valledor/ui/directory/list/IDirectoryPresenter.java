/*
 * Backs the directory list: it loads users page by page with a filter map, serves them to the
 * adapter by position, opens a user's detail, and keeps a separate set of users picked for a chat.
 */
package com.valledor.ui.directory.list;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.List;
import java.util.Map;

public interface IDirectoryPresenter {
    void getFavorites();

    /**
     * clear empties the list before the page is added.
     */
    void getContentListData(int page, Map<String, String> filter, Boolean clear);

    void getContentItemData(User item);

    void onClickItem(User item);

    void onAddUserChat(User user);

    void onRemoveUserChat(User user);

    List<User> getUsersChat();

    List<User> getUsersList();

    Boolean isUserSelected(User user);

    int getContentItemCount();

    User getContent(int position);

    void getFilters();
}
