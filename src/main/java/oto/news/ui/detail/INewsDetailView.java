/*
 * Shows the loaded news item, or is told that loading it failed.
 */
package oto.news.ui.detail;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IBaseView;

public interface INewsDetailView extends IBaseView {

    void showItemDetail(IContent item);

    void onItemError();
}
