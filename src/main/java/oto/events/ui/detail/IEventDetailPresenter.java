package oto.events.ui.detail;

import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;

import oto.events.ui.list.IEventPresenter;

public interface IEventDetailPresenter extends IEventPresenter, IDetailPresenter {

    /**
     * Takes the event from the launching intent's "events" extra.
     */
    void getIntentEventData();

    Event getEvent();

    void getById(String id);
}
