/*
 * Presenter for one wall post: takes a post or loads it by id, exposes it, and removes posts.
 */
package oto.wall.ui.detail;

import com.dratevik.rrhh.uicore.data.models.Post;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;

public interface IWallDetailPresenter extends IDetailPresenter {

    void getPostData(Post post);

    Post getContent();

    void getById(String id);

    void removePost(String id);
}
