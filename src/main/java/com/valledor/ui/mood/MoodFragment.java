/*
 * Builds the survey screen from the Mood held by the host MoodActivity's presenter. It shows a
 * title plus one MoodButton per answer, and each button submits its answer's id through the
 * presenter when tapped.
 */
package com.valledor.ui.mood;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valledor.R;
import com.dratevik.rrhh.uicore.components.buttons.MoodButton;
import com.dratevik.rrhh.uicore.data.models.Answer;
import com.dratevik.rrhh.uicore.data.models.Mood;
import com.dratevik.rrhh.uicore.services.mood.requests.MoodSetRequest;

public class MoodFragment extends Fragment {

    private View rootView;
    @BindView(R.id.title_fragment_mood)
    TextView title;
    @BindView(R.id.layout_fragment_mood)
    LinearLayout linearLayout;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_mood, container, false);

        // Binding must precede initUI, since title and linearLayout stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this,rootView);

        initUI();

        return rootView;
    }

    private void initUI() {
        // Requires the host to be MoodActivity, with its presenter having already read the mood
        // from the intent.
        final Mood mood = ((MoodActivity) getActivity()).moodPresenter.getMood();
        title.setText(mood.getTitle());

        for(final Answer answ : mood.getAnswers()){
            // Equal weight 1 on every button splits the layout evenly, so three answers give each
            // button a third of the space.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            final MoodButton item = new MoodButton(getActivity());
            item.setLayoutParams(layoutParams);
            item.setImg(answ.getImage());
            item.setText(answ.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the tapped button stops repeat taps on it from sending the same
                    // answer again while the request is in flight; the other buttons stay enabled.
                    item.setEnabled(false);
                    ((MoodActivity) getActivity()).moodPresenter.setMod(new MoodSetRequest( mood.getId(), answ.getId()));
                }
            });
            linearLayout.addView(item);
        }
    }
}
