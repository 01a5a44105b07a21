/*
 * Runs a timed trivia with one ViewFlipper page per question. Each page has its own option
 * adapter, and a countdown bar runs while a question is still open. The host activity's bottom
 * button serves as Next, and becomes "Finalizar" on the last page. The fragment and
 * TriviaDetailPresenter share one Trivia object: option adapters report clicks through the
 * presenter, which calls onSelectOption to show the button. viewResult records each answer's time,
 * saves partial progress, and either moves on or asks the presenter to send every answer. The
 * presenter then answers through onTriviaComplete or onTriviaError.
 */
package oto.trivia.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.Tracker;
import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.TriviaQuestions;
import com.dratevik.rrhh.uicore.ui.common.ThemeSingleton;
import com.dratevik.rrhh.uicore.ui.dialogs.alerts.OneButtonAlertDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.AnalyticsScreenName;
import com.dratevik.rrhh.uicore.ui.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import oto.trivia.R;
import oto.trivia.adapters.OptionTriviaCardViewAdapter;
import oto.trivia.ui.utils.Utils;

public class TriviaDetailFragment extends Fragment implements ITriviaDetailView {
    private static final String TAG = "TriviaDetailFragment";

    /**
     * Request code for the completion dialog, so onActivityResult can tell its result apart.
     */
    private static final int RESULT_CODE_TRIVIA_SUCCESS = 555;
    private View rootView;
    private TriviaDetailPresenter triviaDetailPresenter;
    /**
     * Entries are added in question order, so index i is both question i and flipper child i.
     */
    private List<OptionTriviaCardViewAdapter> lstOptionTrivia = new ArrayList<>();
    private ProgressBar progressBar;
    private Tracker trackAnalytics;
    /**
     * Holds only the timer of the question on screen; initCountDown replaces it, and viewResult
     * reads its last remaining time.
     */
    private ProgressCountDownTimer progressCountDownTimer;
    /**
     * Posts the delayed move to the next question; it is cleared in onDestroyView.
     */
    private final Handler handler = new Handler();
    private Button btnNext;
    private Trivia trivia;
    /**
     * The displayed child index is used everywhere as the index of the current question.
     */
    public ViewFlipper viewFlipper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_trivia_detail, container, false);

                // The arguments must come from newInstance, which stores the trivia under this
                // same class-name key.
                trivia = getArguments().getParcelable(Trivia.class.getName());
                // The presenter must exist before initUI, because createOptions gives it to every
                // option adapter.
                triviaDetailPresenter = new TriviaDetailPresenter((ITriviaDetailView) this);
                triviaDetailPresenter.setTrivia(trivia);
                triviaDetailPresenter.setRead("trivias", trivia);

                initUI();

        return rootView;
    }



    /**
     * Use this factory, not the constructor, so onCreateView finds the trivia in the arguments.
     */
    public static TriviaDetailFragment newInstance(Trivia trivia) {
        Bundle args = new Bundle();
        args.putParcelable(Trivia.class.getName(), trivia);
        TriviaDetailFragment fragment = new TriviaDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }
    private void initUI(){
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipperTrivia);
        viewFlipper.setInAnimation(getActivity(), R.anim.abc_grow_fade_in_from_bottom);
        viewFlipper.setOutAnimation(getActivity(), R.anim.abc_fade_out);
        // One page is added per question, in order, so the page position always matches the
        // question index.
        for (int i = 0; i < trivia.getQuestions().size(); i++) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.flipper_trivia, null);
            viewFlipper.addView(view);

            ImageView img_clock = (ImageView) view.findViewById(R.id.img_clock_pag_flipper);
            TextView txt_pag = (TextView) view.findViewById(R.id.txt_pag_flipper);
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title_flipper);
            // For example, i = 0 with 5 questions gives "1/5".
            String numberPage = (i+1)+"/"+trivia.getQuestions().size();
            txt_pag.setText(numberPage);
            txt_title.setText(trivia.getQuestions().get(i).getTitle());
            lstOptionTrivia.add(createOptions(view, i));
            img_clock.getDrawable().setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_IN);
        }

        // The cast needs the host to be TriviaDetailActivity; the fragment takes over that
        // activity's bottom button as its Next control.
        btnNext=((TriviaDetailActivity)getActivity()).btnBottom;
        btnNext.setText("Siguiente");
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the trivia is open, a click stops the timer and records the current
                // answer, and viewResult(true) moves on after a short delay. An answered trivia is
                // only browsed: the click shows the next page, or closes the activity on the last
                // one.
                if(  !trivia.isAnswered() ){
                    if(progressCountDownTimer!=null)
                    progressCountDownTimer.cancel();
                    viewResult(true);
                }else if(viewFlipper.getChildCount() > viewFlipper.getDisplayedChild() + 1) {
                    viewFlipper.showNext();
                }else {
                    getActivity().finish();
                }
            }
        });

        // At this point child 0 is shown, so the countdown starts only for an open trivia whose
        // first question has no answer yet. The button stays hidden until an option is picked or
        // the time runs out.
        if(!trivia.isAnswered()&&!trivia.getQuestions().get(viewFlipper.getDisplayedChild()).isRespond()){
            btnNext.setVisibility(View.GONE);
            initCountDown(trivia.getQuestions().get(viewFlipper.getDisplayedChild()).getTimeToAnswer());
        }else{
            progressBar.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
        }

        Drawable progressDrawable;
        // The cast needs the progress drawable to be a LayerDrawable with at least three layers;
        // only layer 2 is tinted.
        progressDrawable = ((LayerDrawable)progressBar.getProgressDrawable()).getDrawable(2);
        progressDrawable.setColorFilter(Color.parseColor(ThemeSingleton.getInstance().getConfig().getDynamicTheme().getAccentColor()), PorterDuff.Mode.SRC_IN);

        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_TRIVIA_DETAIL, trivia.getTitle());

        // Each question is logged as its own analytics screen, here for the first one and in
        // initNextQuestion for the rest.
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_TRIVIA_QUESTIONS, trivia.getQuestions().get(viewFlipper.getDisplayedChild()).getTitle());
    }
    /**
     * Handles three cases for the current question: its time ran out, it has just been answered,
     * or it was answered before. Each case ends by moving to the next page or, on the last page,
     * sending the trivia. viewNext only matters for a fresh answer that is not on the last page.
     */
    private void viewResult(boolean viewNext){
        if(trivia.getQuestions().get(viewFlipper.getDisplayedChild()).isFinish()) {
            // On a timeout the recorded time is the whole allowed time, for example "20".
            String timeResponse= String.valueOf(trivia.getQuestions().get(viewFlipper.getDisplayedChild()).getTimeToAnswer());
            trivia.getQuestions().get(viewFlipper.getDisplayedChild()).setResponseTime(timeResponse);
            if(viewFlipper.getChildCount() > viewFlipper.getDisplayedChild() + 1) {
                initNextQuestion();
            }else{
                // This is disabled before sending for the same reason as the case below.
                btnNext.setEnabled(false);
                triviaDetailPresenter.sendTrivia();
            }
        }else if(!trivia.getQuestions().get(viewFlipper.getDisplayedChild()).isRespond()) {
            trivia.getQuestions().get(viewFlipper.getDisplayedChild()).setRespond(true);
            // Refreshing the adapter after setRespond lets the options redraw in their answered
            // state.
            lstOptionTrivia.get(viewFlipper.getDisplayedChild()).notifyDataSetChanged();
            // The elapsed time in seconds is the allowed time minus the remaining time; for
            // example, 20 allowed with 7500 ms left gives 20 - 7.5 = "12.5". Ticks come every 500
            // ms, so this is accurate to about half a second.
            String timeResponse= String.valueOf(trivia.getQuestions().get(viewFlipper.getDisplayedChild()).getTimeToAnswer()-(progressCountDownTimer.millisUntilFinished / 1000.0));
            trivia.getQuestions().get(viewFlipper.getDisplayedChild()).setResponseTime(timeResponse);
            // This is called after the response time is set, so the saved copy includes it.
            Utils.setPartialTrivia(trivia);
            if(viewFlipper.getChildCount() > viewFlipper.getDisplayedChild() + 1) {

                if(viewNext) {
                    btnNext.setVisibility(View.GONE);
                    // The 1500 ms delay keeps the answered options on screen before the page
                    // flips; onDestroyView removes this runnable if the view goes away first.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            initNextQuestion();
                        }
                    }, 1500);
                }else{
                    btnNext.setVisibility(View.VISIBLE);
                }
            }else{
                // On the last question the button is disabled before sending, so a second click
                // cannot send again. onTriviaError enables it again.
                btnNext.setEnabled(false);
                triviaDetailPresenter.sendTrivia();
            }
        }else {
            // This case covers a question that was already answered, as in a partly saved trivia;
            // no time is recorded again.
            if(viewFlipper.getChildCount() > viewFlipper.getDisplayedChild() + 1) {
                initNextQuestion();
            }else{
                btnNext.setEnabled(false);
                triviaDetailPresenter.sendTrivia();
            }
        }
    }
    /**
     * Shows the next page, logs it to analytics, and restarts the bar and timer only if that
     * question has no answer yet.
     */
    private void initNextQuestion(){
        viewFlipper.showNext();
        UIUtils.registerToAnalytics(getActivity(), AnalyticsScreenName.SCREEN_NAME_TRIVIA_QUESTIONS, trivia.getQuestions().get(viewFlipper.getDisplayedChild()).getTitle());
        if(!trivia.getQuestions().get(viewFlipper.getDisplayedChild()).isRespond()) {
            progressBar.setVisibility(View.VISIBLE);
            initCountDown(trivia.getQuestions().get(viewFlipper.getDisplayedChild()).getTimeToAnswer());
        }
        // For example, with 3 pages and child 2 shown, 3 == 2 + 1, so this is the last page.
        if(viewFlipper.getChildCount() == viewFlipper.getDisplayedChild() + 1){
            btnNext.setText("Finalizar");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending move to the next question and stops the timer, so neither touches
        // views that no longer exist.
        handler.removeCallbacksAndMessages(null);
        if(progressCountDownTimer!=null)
            progressCountDownTimer.cancel();
        super.onDestroyView();
    }

    /**
     * For example, seconds = 20 gives a 20000 ms timer with ticks every 500 ms. The new timer
     * replaces the field that viewResult reads.
     */
    private void initCountDown(long seconds) {
        // setting the progress bar to its initial value: full
        progressBar.setProgress(100);

        // starts a countdown timer that lasts the given seconds
        // and ticks every half second.

        progressCountDownTimer = new ProgressCountDownTimer(1000*seconds,500);
        progressCountDownTimer.start();
    }

    /**
     * An inner class, so its callbacks can update the fragment's progress bar, trivia and adapters
     * directly.
     */
    public class ProgressCountDownTimer extends CountDownTimer {
        private long millisInFuture;
        private long millisUntilFinished;
        public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.millisInFuture=millisInFuture;
        }
        /**
         * For example, 15000 ms left of 20000 gives progress (15000 * 100) / 20000 = 75. The
         * remaining time is kept so viewResult can work out the elapsed time.
         */
        @Override
        public void onTick(long millisUntilFinished) {

            // calculate the amount of progress made and publish it
            int progress = (int) ((millisUntilFinished * 100) / millisInFuture);
            this.millisUntilFinished=millisUntilFinished;
            progressBar.setProgress(progress);
        }
        @Override
        public void onFinish() {

            progressBar.setProgress(0);
            // Zero here means the full allowed time was used.
            millisUntilFinished=0;
            // time is up: mark the current question as finished
            trivia.getQuestions().get(viewFlipper.getDisplayedChild()).setFinish(true);
            // The refresh lets the options show that time is up; the shown button then leads into
            // viewResult's timeout case.
            lstOptionTrivia.get(viewFlipper.getDisplayedChild()).notifyDataSetChanged();
            btnNext.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives a question's page a vertical list whose adapter knows the presenter and the question
     * index; triviaDetailPresenter must already be set.
     */
    private OptionTriviaCardViewAdapter createOptions(View view, int question){
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_flipper);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);


        OptionTriviaCardViewAdapter mAdapter;
        mAdapter = new OptionTriviaCardViewAdapter(triviaDetailPresenter, question);
        recyclerView.setAdapter(mAdapter);

        return mAdapter;
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    /**
     * Reached through the presenter's onClickOption once an option is picked, so the user can go
     * on.
     */
    @Override
    public void onSelectOption() {
        btnNext.setVisibility(View.VISIBLE);
    }

    /**
     * The saved trivia is removed through Utils, and a dialog targeted at this fragment returns
     * its result under RESULT_CODE_TRIVIA_SUCCESS.
     */
    @Override
    public void onTriviaComplete(String message) {
        Utils.removeTrivia(triviaDetailPresenter.getTrivia());
        OneButtonAlertDialogFragment sessionErrorFragment = OneButtonAlertDialogFragment.newInstance(
                "Trivia completa", message, Boolean.TRUE);
        sessionErrorFragment.setTargetFragment(this, RESULT_CODE_TRIVIA_SUCCESS);
        sessionErrorFragment.show(getFragmentManager(), "");
    }

    @Override
    public void onTriviaError() {
        // The answers stay as they are, so the button is enabled again to send them again.
        btnNext.setEnabled(true);
        // The button is enabled even while detached, but the toast needs an activity, so it
        // returns here without one.
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "No se pudo enviar la trivia.", Toast.LENGTH_SHORT).show();
    }

    /**
     * data must not be null for this request code; the activity closes only when the dialog sends
     * close = true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case RESULT_CODE_TRIVIA_SUCCESS:
                Boolean close = data.getBooleanExtra("close", false);
                if(close){
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

}
