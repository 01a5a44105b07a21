package oto.memory.ui.board;

import com.dratevik.rrhh.uicore.data.models.User;

import java.util.ArrayList;

public interface IMemoryPresenter {

    /**
     * Downloads the pictures in the background and hands them to onTaskCompleted.
     */
    void retrieveImageTask(ArrayList<String> urlArrayList);

    void getListUser();

    ArrayList<User> getContentListUsersAvatar();

    void sendPoint();
}
