/*
 * Event detail screen: adds showing the loaded event and reporting that loading it failed.
 */
package oto.events.ui.detail;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

import oto.events.ui.list.IEventView;

public interface IEventDetailView extends IEventView {

    void showItemDetail(IContent item);

    void onItemError();
}
