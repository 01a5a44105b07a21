/*
 * Holds a Trivia set from outside, exposes its questions, item types and count, takes tapped
 * options, and sends the answers.
 */
package oto.trivia.ui.detail;

import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.data.models.TriviaOptions;
import com.dratevik.rrhh.uicore.data.models.TriviaQuestions;

import java.util.List;

public interface ITriviaDetailPresenter {

    List<TriviaQuestions> getQuestions();

    void setTrivia(Trivia trivia);

    Trivia getTrivia();

    int getContentViewItemType(int position);

    int getContentItemCount();

    void onClickOption(TriviaOptions item);

    void sendTrivia();
}
