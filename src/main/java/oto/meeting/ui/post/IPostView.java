/*
 * Methods a post screen implements: it supplies a Context and is told of send and meeting-load
 * outcomes, list refreshes and deleted preview images.
 */
package oto.meeting.ui.post;

import android.content.Context;

import oto.meeting.data.models.PostMeeting;
import oto.wall.data.models.ImageViewPreview;

public interface IPostView {

    Context getActivityContext();

    void onSendPostComplete();

    void onErrorSendPost();

    void refreshRecyclerView();

    void imageDeleted(ImageViewPreview imageViewPreview);

    void onMeetingError();

    void onMeetingSuccess(PostMeeting meeting);
}
