/*
 * Detail presenter that loads one news item by its string id.
 */
package oto.news.ui.detail;

import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;

public interface INewsDetailPresenter extends IDetailPresenter {

    void getById(String id);
}
