/*
 * Shows the splash layout, themed from the stored app config when one exists, and reports the
 * splash screen to analytics. When no config or dynamic theme is stored, the layout keeps its
 * default look.
 */
package com.valledor.ui.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valledor.R;
import com.valledor.managers.SettingsManager;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

public class SplashFragment extends Fragment {

    @Nullable @BindView(R.id.img_splash_fragment) public ImageView img;
    private View rootView;
    private SettingsManager settingsManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_splash, container, false);
        settingsManager = new SettingsManager();
        ButterKnife.setDebug(true);
        ButterKnife.bind(this, rootView);
        initUI();
        return rootView;
    }

    /**
     * The splash logo is stored as base64 and decoded before Glide loads it. Color.parseColor
     * throws IllegalArgumentException on a color string it cannot parse.
     */
    private void initUI(){
        if(settingsManager.getAppSettings()!= null) {
            if(settingsManager.getAppSettings().getDynamicTheme()!= null) {
                Glide.with(this).asBitmap().load(UIUtils.decodeBase64(settingsManager.getAppSettings().getDynamicTheme().getSplashLogo())).into(img);
                rootView.setBackgroundColor(Color.parseColor(settingsManager.getAppSettings().getDynamicTheme().getPrimaryColor()));
            }
        }
        // Reported whether or not theming was applied.
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_SPLASH);
    }
}
