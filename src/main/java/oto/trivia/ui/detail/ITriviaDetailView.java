/*
 * Callbacks a trivia detail screen gets: option picked, completion message, error, context.
 */
package oto.trivia.ui.detail;

import android.content.Context;

public interface ITriviaDetailView {

    Context getActivityContext();

    void onSelectOption();

    void onTriviaComplete(String message);

    void onTriviaError();
}
