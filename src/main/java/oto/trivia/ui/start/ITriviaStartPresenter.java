/*
 * Detail presenter for the trivia start screen: loads a trivia by id and exposes it.
 */
package oto.trivia.ui.start;

import com.dratevik.rrhh.uicore.data.models.Trivia;
import com.dratevik.rrhh.uicore.ui.common.interfaces.IDetailPresenter;

public interface ITriviaStartPresenter extends IDetailPresenter {

    Trivia getTrivia();

    void getById(String id);
}
