/*
 * Callbacks for the post composer: send outcome, a preview-strip refresh, and one preview image
 * removed.
 */
package oto.wall.ui.post;

import android.content.Context;

import oto.wall.data.models.ImageViewPreview;

public interface IPostView {

    Context getActivityContext();

    void onSendPostComplete();

    void onErrorSendPost();

    void refreshRecyclerView();

    void imageDeleted(ImageViewPreview imageViewPreview);
}
