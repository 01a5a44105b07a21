/*
 * Hosts the news detail fragment inside the toolbar base activity. It builds the fragment either
 * from an id in the launching URI or from a parcelled News extra. While resumed, it listens on
 * EventBus for fullscreen and share events. Back in landscape returns the screen to portrait and
 * posts a fullscreen-off event instead of closing.
 */
package oto.news.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dratevik.rrhh.uicore.data.models.News;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.eventbus.events.OnFullscreenChangeEvent;
import com.dratevik.rrhh.uicore.eventbus.events.OnShareUrlEvent;
import com.dratevik.rrhh.uicore.ui.common.activities.ToolBarBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import oto.news.R;

public class NewsDetailActivity extends ToolBarBaseActivity implements INewsDetailView {

    private final static String TAG = "NewsDetailActivity";

    private boolean isFullscreen;

    private News news;

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_base_bottom_button;
    }

    /**
     * An id query parameter wins over the extra. For a URI with ?id=42, the fragment loads by
     * "42". Otherwise the parcelled News, possibly null, is passed. The extra is read into news in
     * both cases, and that is the object the share handlers use.
     */
    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        Uri data = intent.getData();

        String newsId = "";

        if(data != null) {
            if (data.getQueryParameter("id") != null) {
                newsId = data.getQueryParameter("id");
            }
        }

        news = (News) getIntent().getParcelableExtra("news");

        return (!newsId.isEmpty()) ? NewsDetailFragment.newInstance(newsId) : NewsDetailFragment.newInstance(news);
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.global_title_news);
    }

    @Override
    protected Boolean getToolbarImg() {
        return false;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected void setButtonBottom() {
        // The base layout's bottom button is hidden on this screen.
        btnBottom.setVisibility(View.GONE);
    }

    @Override
    protected void setViewPresenter() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with unregister in onPause, so events arrive only while the
        // activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showItemDetail(IContent item) {

    }

    @Override
    public void onItemError() {

    }

    @Override
    public void onBackPressed() {
        // Landscape is treated as the fullscreen video state, so back leaves it instead of
        // finishing.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            // leave fullscreen
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            EventBus.getDefault().post(new OnFullscreenChangeEvent(false));
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onYouTubeVideoFullscreenChange(OnFullscreenChangeEvent event) {
        // Only a change from false to true is recorded; an event carrying false never resets the
        // flag.
        if (!isFullscreen && event.fullscreen) {
            isFullscreen = event.fullscreen;
        }
    }

    @Subscribe
    public void onShare(OnShareUrlEvent event){
        // Option 0 shares to Facebook and 1 to Twitter; any other value is ignored.
        switch (event.option){
            case 0 : shareFacebook(news);break;
            case 1 : shareTwitter(news);break;
        }
    }
}
