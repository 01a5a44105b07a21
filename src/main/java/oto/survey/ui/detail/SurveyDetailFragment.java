/*
 * Shows a survey one question per ViewFlipper page and walks the user through it with the
 * activity's Next and Prev buttons. The survey comes either from the intent extra, read by the
 * presenter and drawn at once, or from a fetch by id whose result arrives in showItemDetail. Both
 * paths end in initUI, which builds the pages, takes the buttons from the activity and wires their
 * clicks. Next stays blocked until the shown question has a selected option. On the last page,
 * Next asks the presenter to send the answers, and the presenter reports back through
 * onSurveyComplete or onSurveyError.
 */
package oto.survey.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.Tracker;
import com.dratevik.rrhh.uicore.components.viewholders.GenericViewHolder;
import com.dratevik.rrhh.uicore.data.models.Survey;
import com.dratevik.rrhh.uicore.data.models.SurveyOptions;
import com.dratevik.rrhh.uicore.data.models.SurveyQuestions;
import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.ProgressBarHandler;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import oto.survey.R;
import oto.survey.adapters.OptionSurveyCardViewAdapter;

public class SurveyDetailFragment extends Fragment implements ISurveyDetailView {

    /**
     * Shown while the survey loads or is being sent, and hidden once the pages are built or a
     * callback arrives.
     */
    public ProgressBarHandler progressBarHandler;
    public ViewFlipper viewFlipper;
    private Button btnNext, btnPrev;
    private View rootView;
    private SurveyDetailPresenter surveyDetailPresenter;
    /**
     * Request code that links the completion dialog's result back to onActivityResult.
     */
    private static final int RESULT_CODE_SURVEY_SUCCESS = 556;
    private static String ARG_ID = "args_id";

    /**
     * The survey id from the arguments; null means the survey came in the intent extras.
     */
    private String id_2;

    private Tracker trackAnalytics;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_survey_detail, container, false);

        progressBarHandler = new ProgressBarHandler(getActivity());
        // Kept visible during a fetch by id until showItemDetail or onSurveyError hides it.
        progressBarHandler.show();

        if (getArguments() != null) {
            id_2 = getArguments().getString(ARG_ID);
        }

        surveyDetailPresenter = new SurveyDetailPresenter(this);

        // No id argument means the presenter's constructor has already loaded the survey from the
        // intent, so the UI can be built right away.
        if (id_2 == null) {

            surveyDetailPresenter.getQuestions();
            surveyDetailPresenter.setRead("survey", surveyDetailPresenter.getSurvey());
            String title = surveyDetailPresenter.getSurvey().getTitle();
            ((SurveyDetailActivity) getActivity()).toolbarTitle.setText(title);

            initUI();

        } else {
            // The fetch is asynchronous, so the UI is built later in showItemDetail.
            surveyDetailPresenter.getById(id_2);
        }

        return rootView;
    }

    public static SurveyDetailFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ARG_ID, id);
        SurveyDetailFragment fragment = new SurveyDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the presenter's survey to be set, because every question, option list and the Next
     * button's state come from it.
     */
    private void initUI() {

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.flpSurvey);
        viewFlipper.setInAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom);
        viewFlipper.setOutAnimation(getActivity(), R.anim.abc_fade_out);


        // Adds one page per question in order, so a page's displayed index equals its question's
        // index. For example, 3 questions give pages labelled "1/3", "2/3" and "3/3".
        for (int i = 0; i < surveyDetailPresenter.getQuestions().size(); i++) {

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = (View) inflater.inflate(R.layout.flipper_survey, null);

            viewFlipper.addView(view);

            TextView txt_pag = (TextView) view.findViewById(R.id.txt_pag_flipper);
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title_flipper);

            String numberPage = ((i + 1) + "/" + surveyDetailPresenter.getQuestions().size());

            txt_pag.setText(numberPage);//set some text
            txt_title.setText(surveyDetailPresenter.getQuestions().get(i).getTitle());//set some text

            // questions with a free answer get an extra option for the typed text
            if (surveyDetailPresenter.getQuestions().get(i).isFreeanswer()) {

                // Appends the free-answer entry to the question's own option list. The model is
                // changed in place, so the option adapter shows it and sendSurvey later reads its
                // typed text; it has no id, so it is left out of the answer ids.
                SurveyOptions freeAnswer = new SurveyOptions();
                freeAnswer.setFreeAnswer(true);
                surveyDetailPresenter.getQuestions().get(i).getOptions().add(freeAnswer);
            }

            // The adapter gets the presenter and the question index so it can reach this
            // question's options and report clicks.
            createOptions(view, i);


        }

        // The buttons belong to the activity; from here on this fragment owns their behaviour, and
        // onSelectOption and onSurveyError rely on btnNext being set.
        btnNext = ((SurveyDetailActivity) getActivity()).btnNext;
        btnPrev = ((SurveyDetailActivity) getActivity()).btnPrev;

        // On a survey not yet answered, Next stays disabled until the presenter's onClickOption
        // leads to onSelectOption.
        if (!surveyDetailPresenter.getSurvey().isAnswered()) {
            btnNext.setEnabled(false);
            btnNext.setSelected(false);
        }
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean ok = false;
                // Looks only at the options of the question on the displayed page, since page
                // index and question index match.
                for (SurveyOptions surOpt : surveyDetailPresenter.getSurvey().getQuestions().get(viewFlipper.getDisplayedChild()).getOptions()) {
                    if (surOpt.isSelected()) {
                        ok = true;
                    }
                }
                if (ok) {


                    // True on every page but the last. For example, with 3 pages, index 1 gives 3
                    // > 2 and moves on, while index 2 gives 3 > 3, which is false.
                    if (viewFlipper.getChildCount() > viewFlipper.getDisplayedChild() + 1) {
                        if (!surveyDetailPresenter.getSurvey().isAnswered()) {
                            btnNext.setEnabled(false);
                            btnNext.setSelected(false);
                        }
                        viewFlipper.showNext();

                        // Logged after showNext, so it records the question just brought into
                        // view.
                        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_SURVEY_QUESTIONS, surveyDetailPresenter.getSurvey().getQuestions().get(viewFlipper.getDisplayedChild()).getTitle());

                        // Once the new page is the last one, Next is relabelled to show that the
                        // next tap submits.
                        if (viewFlipper.getChildCount() == viewFlipper.getDisplayedChild() + 1) {
                            btnNext.setText("Finalizar");
                        }
                    } else {
                        if (!surveyDetailPresenter.getSurvey().isAnswered()) {
                            // Disabled so a second tap cannot send twice; onSurveyError enables it
                            // again if the send fails.
                            btnNext.setEnabled(false);
                            progressBarHandler.show();
                            surveyDetailPresenter.sendSurvey();
                        } else {
                            if (!surveyDetailPresenter.getSurvey().isAnswered()) {
                                Toast.makeText(getActivity(), getString(R.string.thanks_for_participating), Toast.LENGTH_LONG).show();
                            }
                            // A survey that is already answered is not sent again; the screen just
                            // closes.
                            getActivity().finish();
                        }

                    }


                    // Prev appears as soon as the user has moved past the first page.
                    if (viewFlipper.getDisplayedChild() >= 1) {
                        btnPrev.setVisibility(View.VISIBLE);
                    }

                    UIUtils.hideKeyboard(getActivity());

                } else {
                    Toast.makeText(getActivity(), getString(R.string.you_must_choose_some_option), Toast.LENGTH_LONG).show();
                }
            }
        });
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the first page Prev leaves the screen; elsewhere it restores the "Siguiente"
                // label, since the user is no longer on the last page.
                if (viewFlipper.getDisplayedChild() == 0) {
                    getActivity().finish();
                } else {
                    btnNext.setText("Siguiente");
                    viewFlipper.showPrevious();
                    // The earlier page was left only after an option was selected there, so Next
                    // can be enabled.
                    btnNext.setEnabled(true);
                }

                UIUtils.hideKeyboard(getActivity());
            }
        });

        progressBarHandler.hide();

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_SURVEY_DETAIL, surveyDetailPresenter.getSurvey().getTitle());

        // Reads the question at index 0 here, so the survey needs at least one question.
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_SURVEY_QUESTIONS, surveyDetailPresenter.getSurvey().getQuestions().get(viewFlipper.getDisplayedChild()).getTitle());


    }

    /**
     * Puts the question's options in a vertical RecyclerView on the given page.
     */
    private void createOptions(View view, int question) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_flipper);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        RecyclerView.Adapter<GenericViewHolder> mAdapter = new OptionSurveyCardViewAdapter(surveyDetailPresenter, question);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Called by the presenter when an option is clicked; initUI must have set btnNext before that.
     */
    @Override
    public void onSelectOption() {
        btnNext.setEnabled(true);
    }

    @Override
    public void onSurveyComplete() {
        // Shows the completion dialog, with this fragment as its target under
        // RESULT_CODE_SURVEY_SUCCESS, so the dialog's result comes back to onActivityResult.
        progressBarHandler.hide();
        OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance("Encuesta completa", "\u00a1Gracias por completar la encuesta!", true);
        sessionErrorFragment.setTargetFragment(this, RESULT_CODE_SURVEY_SUCCESS);
        sessionErrorFragment.show(this.getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RESULT_CODE_SURVEY_SUCCESS:
                // The dialog's "close" extra, false by default, decides whether the screen closes.
                Boolean close = data.getBooleanExtra("close", false);

                if (close) {
                    getActivity().finish();
                }
                break;

            default:
                break;

        }
    }

    /**
     * The presenter routes both failed sends and failed loads by id here.
     */
    @Override
    public void onSurveyError() {
        progressBarHandler.hide();
        // Re-enabled so the user can tap Finalizar again. A failed load by id comes before
        // initUI, when btnNext is still null.
        if (btnNext != null) {
            btnNext.setEnabled(true);
        }
        Toast.makeText(getActivityContext(), "Error al guardar encuesta, intente nuevamente.", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showItemDetail(IContent item) {

        // The content must be a Survey; it replaces whatever the presenter's constructor read from
        // the intent.
        surveyDetailPresenter.setSurvey((Survey) item);

        surveyDetailPresenter.getQuestions();
        surveyDetailPresenter.setRead("survey", surveyDetailPresenter.getSurvey());
        String title = surveyDetailPresenter.getSurvey().getTitle();
        ((SurveyDetailActivity) getActivity()).toolbarTitle.setText(title);

        initUI();

    }
}
