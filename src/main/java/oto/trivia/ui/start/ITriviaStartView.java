/*
 * Callbacks for the trivia start screen: show a loaded item, report failure, supply context.
 */
package oto.trivia.ui.start;

import android.content.Context;

import com.dratevik.rrhh.uicore.data.models.interfaces.IContent;

public interface ITriviaStartView {

    void showItemDetail(IContent item);

    void onItemError();

    Context getActivityContext();
}
