/*
 * Presenter of a meeting post's detail: takes a post it is given or fetches one by id, and removes
 * a post by id.
 */
package oto.meeting.ui.detail;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;

import oto.meeting.data.models.PostMeeting;

public interface IMeetingDetailPresenter extends IDetailPresenter {

    void getPostData(PostMeeting post);

    PostMeeting getContent();

    void getById(String id);

    void removePost(String id);
}
