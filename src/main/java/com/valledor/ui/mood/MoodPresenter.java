/*
 * Keeps the Mood that the activity was launched with and submits the user's choice. setMod sends a
 * MoodSetRequest through a new MoodServiceImpl, and both listeners route the outcome back to the
 * view.
 */
package com.valledor.ui.mood;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratevik.rrhh.uicore.data.models.Mood;
import com.dratevik.rrhh.uicore.services.mood.MoodServiceImpl;
import com.dratevik.rrhh.uicore.services.mood.requests.MoodSetRequest;
import com.dratevik.rrhh.uicore.services.mood.responses.MoodSetResponse;
import com.dratevik.rrhh.uicore.services.utils.GenericResponseErrorListener;

public class MoodPresenter implements IMoodPresenter {
    private IMoodView moodView;
    private Mood mood;


    public MoodPresenter(IMoodView moodView){
        this.moodView = moodView;
    }

    @Override
    public void getIntentData() {
        // Assumes the view's context is an AppCompatActivity whose intent carries the Parcelable
        // under key "mood"; mood is null if the extra is absent.
        mood = ((AppCompatActivity)moodView.getActivityContext()).getIntent().getParcelableExtra("mood");
    }

    @Override
    public Mood getMood() {
        return mood;
    }

    @Override
    public void setMod(MoodSetRequest mood) {
        MoodServiceImpl moodService = new MoodServiceImpl();
        moodService.setMood(moodView.getActivityContext(), mood, onMoodResponse(), onMoodError());
    }

    private Response.Listener<MoodSetResponse> onMoodResponse(){
        return new Response.Listener<MoodSetResponse>() {
            @Override
            public void onResponse(MoodSetResponse moodResponse) {
                // A response whose result flag is false is treated like a network failure and
                // reported as an error.
                if(moodResponse.isResult()){
                    moodView.onMoodSuccess();
                }else {
                    moodView.onMoodError();
                }
            }
        };
    }

    private GenericResponseErrorListener onMoodError(){
        return new GenericResponseErrorListener() {
            @Override
            public void error(VolleyError error) {
                moodView.onMoodError();
            }
        };
    }
}
