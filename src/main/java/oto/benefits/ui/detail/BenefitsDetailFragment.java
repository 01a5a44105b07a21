/*
 * Shows one benefit and runs its points exchange. Depending on its arguments it either renders a
 * passed Benefits object at once and then refreshes it by id, or shows a progress bar and waits
 * for the presenter to load it, after which onBenefitsSuccess renders through initUI and
 * initGallery. For points benefits the bottom button leads through a confirmation dialog,
 * onActivityResult, the presenter's exchange call, a user refresh and a sticky points event before
 * the activity closes. Presenter callbacks may arrive after the fragment has lost its activity, so
 * several of them stop when getActivity() is null.
 */
package oto.benefits.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevik.rrhh.uicore.adapters.pagers.CollapsingToolbarGalleryPagerAdapter;
import com.dratevik.rrhh.uicore.components.utils.CirclePageIndicator;
import com.dratevik.rrhh.uicore.data.models.Event;
import com.dratevik.rrhh.uicore.data.models.Media;
import com.dratevik.rrhh.uicore.data.models.Palette;
import com.dratevik.rrhh.uicore.data.models.User;
import com.dratevik.rrhh.uicore.eventbus.events.OnSendPoints;
import com.dratevik.rrhh.uicore.managers.SettingsManager;
import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.TwoButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

import oto.benefits.R;
import oto.benefits.data.models.Benefits;

public class BenefitsDetailFragment extends Fragment implements IBenefitsDetailView {
    private static final String TAG = BenefitsDetailFragment.class.getSimpleName();

    private static String ARG_ID = "id";
    /**
     * Request code under which the confirmation dialog's answer comes back in onActivityResult.
     */
    private static final int RESULT_CODE_DIALOG = 8881;

    private View rootView;
    private RelativeLayout layoutBenefitsPoints;
    private LinearLayout layoutBenefits;
    private TextView txtTitle;
    private TextView txtBenefitsPoints;
    private ImageView imageViewBadge;
    private WebView webViewDetail;
    private TextView txtDescriptio;
    private String benefitId;
    private Benefits benefits;
    private Event event;
    private ProgressBarHandler progressBarHandler;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private ImageView ivImageHeader;
    private Drawable mErrorImgDrawable;

    private IBenefitsDetailPresenter benefitsDetailPresenter;
    private TextView txtPoints;
    private LinearLayout mLayoutPoints;

    public BenefitsDetailFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_benefits_detail, container, false);

        progressBarHandler = new ProgressBarHandler(getActivity());

        benefits = getArguments().getParcelable(Benefits.class.getName());
        benefitId = getArguments().getString(ARG_ID);
        benefitsDetailPresenter = new BenefitsDetailPresenter(BenefitsDetailFragment.this);
        if (benefitId == null) {
            initUI();
            initGallery(savedInstanceState == null);
            benefitsDetailPresenter.getById(String.valueOf(benefits.getId()));
        } else {
            progressBarHandler.show();
            benefitsDetailPresenter.getById(benefitId);
        }

        return rootView;
    }

    /**
     * Stores the benefit under the Benefits class name, the key onCreateView reads back.
     */
    public static BenefitsDetailFragment newInstance(Benefits benefits) {
        Bundle args = new Bundle();
        args.putParcelable(Benefits.class.getName(), benefits);
        BenefitsDetailFragment fragment = new BenefitsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the id, so onCreateView loads the benefit before drawing anything.
     */
    public static BenefitsDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        BenefitsDetailFragment fragment = new BenefitsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views and fills them from the current benefits field; it runs again each time a
     * benefit is loaded. Type 2 is the only type that shows the cost badge, the exchange button
     * and the user's balance, which updatePoints fetches.
     */
    private void initUI() {
        layoutBenefits = (LinearLayout) rootView.findViewById(R.id.layout_benefits);
        txtTitle = (TextView) rootView.findViewById(R.id.txt_title_fragment_benefits_detail);
        txtBenefitsPoints = (TextView) rootView.findViewById(R.id.txt_benefits_points);
        imageViewBadge = (ImageView) rootView.findViewById(R.id.image_benefits_badge);
        webViewDetail = (WebView) rootView.findViewById(R.id.webview_description_benefits_detail);
        mLayoutPoints = (LinearLayout) rootView.findViewById(R.id.layout_points_fragment_benefits);
        txtPoints = (TextView) rootView.findViewById(R.id.txt_points_fragment_benefits);
        layoutBenefitsPoints = (RelativeLayout) rootView.findViewById(R.id.layout_benefits_point);

        if (benefits.getBenefitType() == 2) {
            layoutBenefitsPoints.setVisibility(View.VISIBLE);
            // The cost and the points suffix string are concatenated, e.g. 150 followed by that
            // text.
            String txtPoints = String.valueOf(benefits.getPoints() +  getString(R.string.txt_count_points));
            txtBenefitsPoints.setText(txtPoints);

            Palette appPalette = ThemeSingleton.getInstance().getConfig().getDynamicTheme();
            imageViewBadge.setColorFilter( Color.parseColor(appPalette.getAccentColor()), PorterDuff.Mode.SRC_ATOP);

        } else {
            layoutBenefitsPoints.setVisibility(View.GONE);
        }

        txtTitle.setText(benefits.getTitle() != null ? benefits.getTitle() : "");

        webViewDetail.getSettings().setJavaScriptEnabled(true);
        webViewDetail.loadData(benefits.getDescription(),"text/html; charset=utf-8", null);

        // The button belongs to the host layout, so this fragment only works inside
        // BenefitsDetailActivity.
        Button btnChange = ((BenefitsDetailActivity) getActivity()).btnBottom;
        if (benefits.getBenefitType() == 2) {
            btnChange.setVisibility(View.VISIBLE);
            btnChange.setText(R.string.txt_button_exchange_points);
            btnChange.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compares the presenter's user points with the cost: with 100 points and a
                    // cost of 150 only an alert is shown, while with 200 points a confirmation
                    // dialog opens whose answer arrives in onActivityResult under
                    // RESULT_CODE_DIALOG.
                    if(benefitsDetailPresenter.getUser().getPoints() < benefits.getPoints()){
                        OneButtonAlertDialogFragment sessionErrorFragment =
                                OneButtonAlertDialogFragment.newInstance("Atención", "No tiene puntos suficientes para solicitar este canje");
                        sessionErrorFragment.show(getActivity().getSupportFragmentManager(), "");
                    } else {
                        String message = getString(R.string.exchange_points_description, String.valueOf(benefitsDetailPresenter.getUser().getPoints()), String.valueOf(benefits.getPoints()), String.valueOf(benefits.getTitle()));
                        TwoButtonAlertDialogFragment twoButtonAlertDialogFragment = new TwoButtonAlertDialogFragment();
                        twoButtonAlertDialogFragment = TwoButtonAlertDialogFragment.newInstance(getString(R.string.txt_button_exchange_points), message);
                        twoButtonAlertDialogFragment.setTargetFragment(BenefitsDetailFragment.this, RESULT_CODE_DIALOG);
                        twoButtonAlertDialogFragment.show(getActivity().getSupportFragmentManager(), "");
                    }

                }
            });

        } else {
            // Other types get no exchange action.
            btnChange.setVisibility(View.GONE);
        }

        if(benefits.getBenefitType() == 2) {
            benefitsDetailPresenter.updatePoints();
        }

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_BENEFIT_DETAIL, benefits.getTitle());
        layoutBenefits.setVisibility(View.VISIBLE);

    }

    /**
     * Puts the benefit's main image in front of its multimedia list when firstTime is true, which
     * edits the Benefits object's own list; onCreateView passes false only when restoring state,
     * avoiding a second insertion into the list the arguments carry. The page indicator is wired
     * and themed only when there are at least two pages.
     */
    public void initGallery(Boolean firstTime) {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circle_page_indicator);
        if (firstTime) {
            Media firstItem = new Media("image", benefits.getImage());
            benefits.getMultimedia().add(0, firstItem);
        }
        CollapsingToolbarGalleryPagerAdapter adapter = new CollapsingToolbarGalleryPagerAdapter(getActivity().getSupportFragmentManager(), benefits.getMultimedia());
        viewPager.setAdapter(adapter);

        SettingsManager settingsManager = new SettingsManager();
        Palette appPalette = settingsManager.getAppSettings().getDynamicTheme();

        if (benefits.getMultimedia().size() > 1) {
            pageIndicator.setViewPager(viewPager);
            pageIndicator.setSnap(false);
            pageIndicator.setFillColor(Color.parseColor(appPalette.getAccentColor()));
            pageIndicator.setPageColor(Color.parseColor(appPalette.getTextSecondary()));
            pageIndicator.setStrokeColor(Color.parseColor(appPalette.getTextSecondary()));
        }
    }

    /**
     * Only RESULT_OK from the confirmation dialog starts the exchange; cancelling does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_CODE_DIALOG:
                if (Activity.RESULT_OK == resultCode) {
                    progressBarHandler.show();
                    benefitsDetailPresenter.exchangeBenefits(benefits.getId());
                }
                break;

        }
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Handles the server's answer to the exchange: hasError shows msgError in a dialog, otherwise
     * the presenter refreshes the user and the flow continues in onUserUpdateSuccess.
     */
    @Override
    public void onBenefitsExchangeSuccess(Boolean hasError, String msgError) {
        progressBarHandler.hide();
        if (getActivity() == null) {
            return;
        }
        if(hasError){
            OneButtonAlertDialogFragment oneButtonAlertDialogFragment = OneButtonAlertDialogFragment.newInstance("Error", msgError);
            oneButtonAlertDialogFragment.show(getActivity().getSupportFragmentManager(), "");
        } else {
            benefitsDetailPresenter.updateUser();


        }
    }

    /**
     * Shows a generic failure toast; unlike the error branch of onBenefitsExchangeSuccess it
     * carries no server message.
     */
    @Override
    public void onBenefitsExchangeError() {
        progressBarHandler.hide();
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivityContext(), getString(R.string.message_error_exchange), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUserUpdateSuccess() {
        progressBarHandler.hide();
        // Posted before the activity check, so the new balance still goes out if the fragment is
        // detached; being sticky, subscribers that register later also receive it. The value is
        // the stored user's points minus the cost, e.g. 200 - 150 = 50.
        EventBus.getDefault().postSticky(new OnSendPoints(new UserManager().getUser().getPoints() - benefits.getPoints()));
        if (getActivity() == null) {
            return;
        }
        String message = "Se han canjeado " + benefits.getPoints() + "pts por el beneficio " +  benefits.getTitle();
        Toast.makeText(getActivityContext(), message, Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    /**
     * Shows the balance only when it covers the cost, and only then writes it back to the stored
     * user; with 200 points and a cost of 150 the total is shown and saved, with 100 points the
     * no-points text appears and the stored user is left as it was.
     */
    @Override
    public void onUpdatePointsSuccess(int points) {
        if (getActivity() == null) {
            return;
        }
        mLayoutPoints.setVisibility(View.VISIBLE);
        if (points >= benefits.getPoints()) {
            txtPoints.setText(String.format(getActivity().getResources().getString(R.string.txt_total_points), String.valueOf(points)));

            User user = new UserManager().getUser();
            user.setPoints(points);
            new UserManager().setUser(user);
        } else {
            txtPoints.setText(getActivityContext().getResources().getString(R.string.txt_no_points_detail));
        }
    }

    /**
     * Hides the balance row when the points cannot be loaded.
     */
    @Override
    public void onUpdatePointsError() {
        mLayoutPoints.setVisibility(View.GONE);
    }

    /**
     * Replaces the shown benefit with the loaded one and redraws; initGallery(true) always inserts
     * the header image into the loaded object's list.
     */
    @Override
    public void onBenefitsSuccess(Benefits benefits) {
        this.benefits = benefits;
        initUI();
        initGallery(true);
        progressBarHandler.hide();
    }

    /**
     * Without a benefit there is nothing to show, so the activity is closed.
     */
    @Override
    public void onBenefitsError() {
        progressBarHandler.hide();
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }
}
