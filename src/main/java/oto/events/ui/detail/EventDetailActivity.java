/*
 * Screen showing one event's detail in EventDetailFragment, under a toolbar and above a bottom
 * button that adds the event to the calendar or removes it. setViewPresenter creates the
 * EventDetailPresenter and reads the event from the intent. The fragment then either renders that
 * event or asks the presenter to load one by id, and after a load showItemDetail renders it.
 * Calendar changes are confirmed by the presenter through onAddEventToCalendar and
 * onRemoveEventFromCalendar, which show dialogs.
 */
package oto.events.ui.detail;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;

import oto.events.R;

public class EventDetailActivity extends ToolBarBaseActivity implements IEventDetailView {

    /**
     * Public because EventDetailFragment reaches both through getActivity().
     */
    public IEventDetailPresenter eventDetailPresenter;
    public EventDetailFragment eventDetailFragment;

    private boolean isFullscreen;


    /**
     * Method to define the bottom button functionality.
     */
    @Override
    protected void setButtonBottom() {
        // With no event yet, for example while loading by id, the button is left untouched.
        // showItemDetail calls this again once the event arrives.
        if(eventDetailPresenter.getEvent() != null){
            // The start time is in seconds, so it is scaled to milliseconds. Events that have
            // already started get no button.
            if( (eventDetailPresenter.getEvent().getDateStart() * 1000L) <= System.currentTimeMillis()){
                btnBottom.setVisibility(View.GONE);
            }else{
                btnBottom.setVisibility(View.VISIBLE);
                setStateButton(eventDetailPresenter.isCalendarEvent(eventDetailPresenter.getEvent().getId()));
                btnBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Selected means the event is already in the calendar, so a click removes
                        // it. Otherwise it is added. The button then flips its state straight
                        // away, without waiting for the presenter's result.
                        if(!btnBottom.isSelected()){
                            eventDetailPresenter.addEventToCalendar(eventDetailPresenter.getEvent());
                        }else{
                            eventDetailPresenter.removeEventFromCalendar(eventDetailPresenter.getEvent().getId());
                        }
                        setStateButton(!btnBottom.isSelected());
                    }
                });
            }
        }
    }


    /**
     * Keeps the selected state and the label in step. The selected state drives the add/remove
     * choice in the click listener.
     */
    private void setStateButton(Boolean select){
        if (select) {
            btnBottom.setSelected(true);
            btnBottom.setText(getResources().getString(R.string.btn_add_on));
        } else {
            btnBottom.setSelected(false);
            btnBottom.setText(getResources().getString(R.string.btn_add_off));
        }
    }

    @Override
    public void showItemDetail(IContent item) {
        // The order matters: the button and initUI read the event just stored by the presenter,
        // and initGallery(true) then prepends the cover image to the loaded event's media.
        setButtonBottom();
        eventDetailFragment.initUI();
        eventDetailFragment.initGallery(true);
    }

    @Override
    public void onItemError() {
        // An event that cannot be loaded closes the screen instead of leaving it empty.
        finish();
    }

    /**
     * Method to define the Toolbar title
     */
    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.global_title_events);
    }

    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    /**
     * Method to define the DisplayHomeAs Up Enabled of Toolbar
     */
    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Sets the detail event presenter
     */
    @Override
    protected void setViewPresenter() {
        eventDetailPresenter = new EventDetailPresenter(this);
        // Reads the Parcelable "events" extra. It is null when the screen is opened with only an
        // id in the intent data.
        eventDetailPresenter.getIntentEventData();
    }

    @Override
    protected Fragment createFragment() {
        eventDetailFragment = new EventDetailFragment();
        return eventDetailFragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells fullscreen listeners that the screen is not in fullscreen whenever it resumes with
        // the flag off.
        if(!isFullscreen)
            EventBus.getDefault().post(new OnFullscreenChangeEvent(isFullscreen));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home arrow closes the activity instead of navigating to a parent.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onAddEventToCalendar() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.event_add_to_calendar_confirm));
    }

    @Override
    public void onRemoveEventFromCalendar() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.event_remove_from_calendar_confirm));
    }

    @Override
    public void onBackPressed() {

        // In landscape, the first back press only forces portrait and signals leaving fullscreen.
        // A back press in portrait leaves the screen.
        if( Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }

    }
}
