/*
 * Hosts the raffle detail screen: it creates RafflesDetailFragment as its content, creates a
 * RafflesDetailPresenter that loads the raffle from the intent, and runs the bottom participate
 * button. The fragment reads the public rafflesDetailPresenter field, so setViewPresenter must
 * have run before the fragment's view is created. A tap on the button flips its selected state at
 * once and sends a join or leave through the presenter; the presenter then calls back
 * onParticipateRaffle, onRemoveParticipate, onWinnerOfRaffle or onParticipateError. The last of
 * these flips the button back. EventBus subscriptions handle fullscreen changes and share
 * requests.
 */
package com.valledor.ui.raffles.detail;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.valledor.R;
import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.eventbus.events.OnShareUrlEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RafflesDetailActivity extends ToolBarBaseActivity implements IRafflesDetailView {

    private static final String TAG = RafflesDetailActivity.class.getSimpleName();

    public IRafflesDetailPresenter rafflesDetailPresenter;

    private boolean isFullscreen;
    private RafflesDetailFragment rafflesFragment;

    private boolean isInitGallery = false;

    private CollapsingToolbarGalleryPagerAdapter adapter;

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.circle_page_indicator)
    CirclePageIndicator pageIndicator;

    @Override
    protected Fragment createFragment() {
        // Kept so that showItemDetail can call into the fragment.
        rafflesFragment = new RafflesDetailFragment();
        return rafflesFragment;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    @Override
    public void showItemDetail(IContent item) {
        // Fills the screen for a raffle loaded after the screen opened. The button is set up
        // first, then the fragment text, then the gallery with true, so the cover image is added
        // to the media list.
        setButtonBottom();
        rafflesFragment.initUI();
        rafflesFragment.initGallery(true);
    }

    @Override
    protected void setButtonBottom() {
        // Hidden first, so the button stays hidden while no raffle is loaded.
        btnBottom.setVisibility(View.GONE);
        if(rafflesDetailPresenter.getRaffle() != null) {

            Boolean isFinished = rafflesDetailPresenter.getRaffle().getFinished();
            // dateEnd is in seconds, and multiplying by 1000L gives a long number of milliseconds;
            // for example, dateEnd 100 becomes 100000. A raffle still counts as valid in the very
            // millisecond it ends.
            Boolean isValid = (rafflesDetailPresenter.getRaffle().getDateEnd() * 1000L) >= System.currentTimeMillis();

            if(!isFinished && isValid) {
                btnBottom.setVisibility(View.VISIBLE);

                btnBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps made while a request is pending are ignored, so one toggle cannot
                        // be sent twice.
                        if(!rafflesDetailPresenter.isLoading()) {
                            //Agregado para que no deje eliminar participación cuando se es ganador desde el detalle
                            if (!(rafflesDetailPresenter.getRaffle().getSubscribed() && rafflesDetailPresenter.getRaffle().getRaffle_type() == 3)) {
                                // An unselected button sends a join (remove false) and a selected
                                // one sends a leave (remove true).
                                if (!btnBottom.isSelected()) {
                                    rafflesDetailPresenter.participateRaffle(rafflesDetailPresenter.getRaffle().getId(), false, rafflesDetailPresenter.getRaffle().getRaffle_type());
                                } else {
                                    rafflesDetailPresenter.participateRaffle(rafflesDetailPresenter.getRaffle().getId(), true, rafflesDetailPresenter.getRaffle().getRaffle_type());
                                }
                                // The label flips before the server answers; onParticipateError
                                // flips it back if the request fails.
                                setStateButton(!btnBottom.isSelected());
                            }
                        }
                    }
                });
                // The starting state comes from the raffle's subscribed flag.
                setStateButton(rafflesDetailPresenter.getRaffle().getSubscribed());

            } else {
                btnBottom.setVisibility(View.GONE);
            }
        }
    }

    private void setStateButton(Boolean select) {
        // The selected state decides which of the two participate labels is shown, and the click
        // handler reads it back to choose between join and leave.
        if (select) {
            btnBottom.setSelected(true);
            btnBottom.setText(getResources().getString(R.string.btn_participate_on));
        } else {
            btnBottom.setSelected(false);
            btnBottom.setText(getResources().getString(R.string.btn_participate_off));
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.global_title_raffle);
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void setViewPresenter() {
        rafflesDetailPresenter = new RafflesDetailPresenter(this);
        rafflesDetailPresenter.getIntentRafflesData();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Subscribe
    public void onYouTubeVideoFullscreenChange (OnFullscreenChangeEvent event) {
        // Only a change into fullscreen is recorded here; nothing in this class sets the flag back
        // to false.
        if (!this.isFullscreen && event.fullscreen == true) {
            this.isFullscreen = event.fullscreen;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns the screen to portrait and posts a fullscreen-off event
        // instead of leaving; a second Back in portrait closes the screen.
        if(Configuration.ORIENTATION_LANDSCAPE  == getResources().getConfiguration().orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onParticipateRaffle() {
        // Each of the three results is shown in an information dialog with its own message.
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_participate_confirm));
    }

    @Override
    public void onRemoveParticipate() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_remove_participate));
    }

    @Override
    public void onWinnerOfRaffle() {
        showInformationDialog(getString(R.string.global_confirm), getString(R.string.raffle_real_time_winner));
    }

    @Override
    public void onParticipateError() {
        // The button was flipped when tapped; the server did not apply it, so it flips back.
        setStateButton(!btnBottom.isSelected());
    }

    @Override
    public void onItemError() {
        // A raffle that cannot be loaded closes the screen instead of leaving it empty.
        finish();
    }

    /** SHARE */
    @Subscribe
    public void onShare(OnShareUrlEvent event) {
        // Option 0 shares to Facebook and option 1 to Twitter; any other option is ignored.
        switch (event.option) {
            case 0:
                shareFacebook(rafflesDetailPresenter.getRaffle());
                break;
            case 1:
                shareTwitter(rafflesDetailPresenter.getRaffle());
                break;
        }
    }
}
