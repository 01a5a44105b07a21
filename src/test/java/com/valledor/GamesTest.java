/*
 * Robolectric tests that drive the app's survey, trivia, mood and memory-game screens through
 * their views, then check what the `server` object stored or logged. Each test logs in and reaches
 * a screen through the drawer or a deep link. `next` picks up the intent an activity started and
 * opens the target activity. `tapText` and `find` walk the decor view by visible text, and `later`
 * advances main-looper time for countdowns and delays. Results are read back with `responseOf`
 * from the server's tables and with `logged` from its request log, and `waitUntil` polls until the
 * app's asynchronous work has landed.
 */
package com.valledor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valledor.adapters.sidebar.SidebarAdapter;
import com.valledor.ui.mood.MoodActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import oto.memory.model.Board;
import oto.survey.ui.detail.SurveyDetailActivity;
import oto.survey.ui.start.SurveyStartActivity;
import oto.trivia.ui.detail.TriviaDetailActivity;
import oto.trivia.ui.start.TriviaStartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class GamesTest extends AppTest {

    @Test
    public void surveyIsAnsweredPageByPageAndSent() {
        Activity main = login(EMAIL, PASSWORD);
        Activity start = surveyStart(main, "Clima laboral 2026");
        // A second survey title must still be shown in the main activity's view tree after the
        // start screen opened, so the list held both surveys.
        waitFor(main, "Evaluación de la capacitación 2025");
        waitFor(start, "Comenzar");
        tapText(start, "Comenzar");
        SurveyDetailActivity survey = next(start, SurveyDetailActivity.class);
        waitFor(survey, "1/3");
        // Next stays disabled until an option on the current page is chosen.
        assertFalse(survey.btnNext.isEnabled());
        tapText(survey, "Bueno");
        assertTrue(survey.btnNext.isEnabled());
        click(survey, survey.btnNext.getId());
        waitFor(survey, "2/3");
        // Two options are picked on page 2, and the stored answer later lists both 121 and 122, so
        // this question accepts several choices.
        tapText(survey, "Casino");
        tapText(survey, "Gimnasio");
        // Going back to page 1 and then forward twice reaches page 3, and the final JSON shows
        // that page 2's choices survived the round trip.
        survey.btnPrev.performClick();
        waitFor(survey, "1/3");
        survey.btnNext.performClick();
        survey.btnNext.performClick();
        waitFor(survey, "3/3");
        assertEquals("Finalizar", survey.btnNext.getText().toString());
        // With null, `find` returns the first visible EditText; whitespace-only text keeps
        // Finalizar disabled, so a blank typed answer counts as unanswered.
        find(decor(survey), null).setText("   ");
        assertFalse(survey.btnNext.isEnabled());
        find(decor(survey), null).setText("Más pausas activas");
        survey.btnNext.performClick();
        waitUntil("the thanks", () -> dialogTexts(survey).contains("¡Gracias por completar la encuesta!"));
        JsonObject answer = responseOf("surveys", 1, 1);
        // The free-text question 13 is sent with an empty answers list and only `answerText`.
        assertEquals("[{\"id\":11,\"answers\":[112]},{\"id\":12,\"answers\":[121,122]},{\"id\":13,\"answers\":[],\"answerText\":\"Más pausas activas\"}]",
                answer.get("questions").toString());
    }

    @Test
    public void answeredSurveyOpensReadOnly() {
        // Counts the answer posts before the test; the count must be unchanged at the end, so a
        // read-only survey sends nothing.
        long sent = logged("POST /api/content/survey/answer");
        Activity main = login(EMAIL, PASSWORD);
        Activity start = surveyStart(main, "Casino y alimentación");
        waitFor(start, "Ya participaste de la encuesta");
        tapText(start, "Ya participaste de la encuesta");
        SurveyDetailActivity survey = next(start, SurveyDetailActivity.class);
        waitFor(survey, "1/1");
        assertTrue(survey.btnNext.isEnabled());
        // The answer given shows chosen, and a tap changes nothing.
        int chosen = color(survey, "Repetitivo"), other = color(survey, "Variado");
        assertNotEquals(chosen, other);
        tapText(survey, "Variado");
        assertEquals(chosen, color(survey, "Repetitivo"));
        assertEquals(other, color(survey, "Variado"));
        survey.btnNext.performClick();
        // On an already answered survey, the enabled button only closes the screen.
        assertTrue(survey.isFinishing());
        assertEquals(sent, logged("POST /api/content/survey/answer"));
    }

    @Test
    public void surveyRefusedByTheServerCanBeSentAgain() {
        Activity main = login("bruno.soto@valledor.cl", PASSWORD);
        SurveyDetailActivity survey = startSurvey(main, "Casino y alimentación");
        waitFor(survey, "1/1");
        tapText(survey, "Variado");
        // The server's copy of the survey is changed after the screen loaded, and the error toast
        // awaited next shows that the send then fails.
        server.byId("surveys", 2).addProperty("date_end", 1);
        survey.btnNext.performClick();
        waitUntil("the error", () -> "Error al guardar encuesta, intente nuevamente.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(survey.btnNext.isEnabled());
        // No response was stored for user 2, and the button is enabled again so the survey can be
        // resent.
        assertNull(responseOf("surveys", 2, 2));
    }

    @Test
    public void typedAnswerIsKeptWhenItsRowIsTappedAndIsSent() {
        // Marks the first question as free-answer on the server before login, so the screen shows
        // a text field for it.
        server.byId("surveys", 2).getAsJsonArray("questions").get(0).getAsJsonObject().addProperty("freeanswer", true);
        Activity main = login("bruno.soto@valledor.cl", PASSWORD);
        SurveyDetailActivity survey = startSurvey(main, "Casino y alimentación");
        waitFor(survey, "1/1");
        TextView field = find(decor(survey), null);
        field.setText("Más ensaladas");
        // A tap on the row around the field binds the rows again.
        View row = field;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // 20 ms lets the rebinding posted by the click run before the text is checked.
        later(20);
        assertEquals("Más ensaladas", field.getText().toString());
        survey.btnNext.performClick();
        waitUntil("the thanks", () -> dialogTexts(survey).contains("¡Gracias por completar la encuesta!"));
        assertEquals("Más ensaladas", responseOf("surveys", 2, 2).getAsJsonArray("questions").get(0).getAsJsonObject().get("answerText").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void triviaResumesWhereItWasLeftAndTheLastAnswerSendsAll() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Juegos", "Trivias");
        waitFor(main, "Trivia de aniversario");
        TriviaDetailActivity trivia = startTrivia(main, "¿Cuánto sabes de Valledor?");
        waitFor(trivia, "1/3");
        assertEquals(View.GONE, trivia.btnBottom.getVisibility());
        // Waiting 5000 ms before answering is what makes question 101 carry the time "5.0" in the
        // sent JSON.
        later(5000);
        tapText(trivia, "1994");
        trivia.btnBottom.performClick();
        assertEquals(RIGHT, color(trivia, "1994"));
        trivia.finish();

        // Reopening shows question 1 again with its answer kept: one press of the bottom button
        // moves on to 2/3, and 101 is still sent with 5.0.
        trivia = startTrivia(main, "¿Cuánto sabes de Valledor?");
        waitFor(trivia, "1/3");
        trivia.btnBottom.performClick();
        waitFor(trivia, "2/3");
        // 3000 ms gives question 102 its time "3.0".
        later(3000);
        tapText(trivia, "Cinco");
        trivia.btnBottom.performClick();
        assertEquals(WRONG, color(trivia, "Cinco"));
        // The tint colours the row's border; its body stays clear, so the text reads.
        View row = (View) find(decor(trivia), "Cinco").getParent();
        Bitmap body = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(body));
        // The sampled x lies halfway into the right padding, beside the text, at half the row's
        // height; alpha 0 there means the body is not filled.
        assertEquals(0, Color.alpha(body.getPixel(row.getWidth() - row.getPaddingRight() / 2, row.getHeight() / 2)));
        // After a wrong pick, the right option "Tres" is coloured RIGHT as well.
        assertEquals(RIGHT, color(trivia, "Tres"));
        // 1500 ms covers the pause before the next question shows, the same pause
        // `atTheSecondQuestion` waits.
        later(1500);
        waitFor(trivia, "3/3");
        // 2000 ms gives "2.0", so the total is 5 + 3 + 2 = 10.0 seconds; 2 right answers earn 20
        // points, and the timeout test's 1 right earns 10.
        later(2000);
        tapText(trivia, "Azul");
        trivia.btnBottom.performClick();
        // The lambda needs an effectively final variable, and `trivia` was reassigned.
        TriviaDetailActivity done = trivia;
        waitUntil("the result", () -> dialogTexts(done).contains("Respondiste bien 2 de 3 preguntas en 10.0 segundos. Ganaste 20 puntos."));
        assertEquals("[{\"id\":101,\"answers\":[1012],\"time\":\"5.0\"},{\"id\":102,\"answers\":[1022],\"time\":\"3.0\"},{\"id\":103,\"answers\":[1031],\"time\":\"2.0\"}]",
                responseOf("trivias", 1, 1).get("questions").toString().replaceAll("(\\.\\d)\\d+", "$1"));
        // Finishing forgets the partly played trivia, and nothing else: the session stays.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("thefrrhh", 0);
        // The "trivia" key is emptied to an empty JSON array rather than removed.
        assertEquals("[]", prefs.getString("trivia", null));
        assertTrue(prefs.contains("session"));
    }

    /** Starts the safety trivia and answers its first question: the second one shows. */
    private static TriviaDetailActivity atTheSecondQuestion() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Juegos", "Trivias");
        TriviaDetailActivity trivia = startTrivia(main, "Trivia de seguridad");
        waitFor(trivia, "1/2");
        tapText(trivia, "Casco");
        trivia.btnBottom.performClick();
        // 1500 ms is the pause after an answer before the next question appears.
        later(1500);
        waitFor(trivia, "2/2");
        return trivia;
    }

    @Test
    public void timeOutOnTheLastQuestionSends() {
        TriviaDetailActivity trivia = atTheSecondQuestion();
        // 10000 ms pass with no answer on the last question: it times out and shows the right
        // option, and the result counts 1 of 2 in 10.0 seconds.
        later(10000);
        assertEquals(RIGHT, color(trivia, "Al jefe de turno"));
        trivia.btnBottom.performClick();
        waitUntil("the result", () -> dialogTexts(trivia).contains("Respondiste bien 1 de 2 preguntas en 10.0 segundos. Ganaste 10 puntos."));
        // The counter still reads 2/2 after the send.
        assertTrue(texts(decor(trivia)).contains("2/2"));
    }

    @Test
    public void triviaRefusedByTheServerIsToldAndCanBeSentAgain() {
        TriviaDetailActivity trivia = atTheSecondQuestion();
        tapText(trivia, "Al jefe de turno");
        JsonObject stored = server.byId("trivias", 2);
        JsonElement end = stored.get("date_end");
        stored.addProperty("date_end", 1);
        trivia.btnBottom.performClick();
        waitUntil("the error", () -> "No se pudo enviar la trivia.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the bottom button is enabled again, which is what allows the resend.
        assertTrue(trivia.btnBottom.isEnabled());
        // The server takes it again: the answers given are sent again.
        stored.add("date_end", end);
        trivia.btnBottom.performClick();
        waitUntil("the result", () -> dialogTexts(trivia).contains("Respondiste bien 2 de 2 preguntas"));
    }

    @Test
    public void aTriviaOrSurveyLinkTheServerNoLongerHasClosesItsScreen() {
        login(EMAIL, PASSWORD);
        // Each item is taken down meanwhile: the server answers 404, and the screen closes with no spinner left.
        for (String table : new String[]{"trivias", "surveys"}) {
            server.table(table).remove(server.byId(table, 1));
            Activity start = openLink("com.valledor.oplush-" + table.substring(0, table.length() - 1) + "-start://?id=1");
            waitUntil("the closing of " + table, start::isFinishing);
            // No progress indicator may remain in the closing screen's view tree.
            assertFalse(spinning(start.getWindow().getDecorView()));
        }
    }

    @Test
    public void pendingMoodOpensWhenTheMainScreenStartsAndIsNotAskedAgain() {
        Activity main = login("elena.diaz@valledor.cl", PASSWORD);
        // This user has a pending mood, so the main screen starts MoodActivity right after login.
        MoodActivity mood = next(main, MoodActivity.class);
        waitFor(mood, "¿Cómo te sientes hoy?");
        long asked = asked();
        tapText(mood, "Regular");
        waitUntil("the mood sent", mood::isFinishing);
        // The option "Regular" is stored as answer 4 for user 5 in mood 2.
        assertEquals(4, responseOf("moods", 2, 5).get("answer").getAsInt());
        waitUntil("the main screen asking again", () -> asked() > asked);
        assertNoMood(main);
    }

    @Test
    public void forcedMoodCannotBeSkippedAnUnforcedOneCan() {
        Activity main = login("felipe.vera@valledor.cl", PASSWORD);
        MoodActivity forced = next(main, MoodActivity.class);
        waitFor(forced, "¿Cómo terminó tu semana?");
        // Back on a forced mood is ignored: the activity does not finish.
        forced.onBackPressed();
        assertFalse(forced.isFinishing());
        tapText(forced, "Mal");
        // Answering the forced mood leads the main screen to start the next, unforced one.
        MoodActivity other = next(main, MoodActivity.class);
        waitFor(other, "¿Cómo te sientes hoy?");
        long asked = asked();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        waitUntil("the main screen asking again", () -> asked() > asked);
        // The forced mood keeps answer 2; the skipped one keeps only the user, with no answer.
        assertEquals("{\"user\":6,\"answer\":2}", responseOf("moods", 1, 6).toString());
        assertEquals("{\"user\":6}", responseOf("moods", 2, 6).toString());
        assertNoMood(main);
    }

    @Test
    public void memoryGameOfSixPicturesIsWonAndTheMenuStartsAnotherRound() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Juegos", "Memoria");
        Board board = main.findViewById(oto.memory.R.id.board);
        // 12 squares are six pictures, each placed twice.
        waitUntil("the board", () -> field(board, "mSquares", List.class).size() == 12);
        List<?> squares = field(board, "mSquares", List.class);
        // Pairs are found by object identity, because both squares of a pair hold the same object;
        // the nested loop taps each pair once, i before j.
        for (int i = 0; i < squares.size(); i++)
            for (int j = i + 1; j < squares.size(); j++)
                if (squares.get(i) == squares.get(j)) {
                    touch(board, i);
                    touch(board, j);
                }
        waitUntil("the winner", () -> dialogTexts(main).contains(main.getString(oto.memory.R.string.winner_popup)));
        // Winning left user 1 with 1250 points on the server.
        assertEquals(1250, server.byId("users", 1).get("points").getAsInt());
        shadowOf(main).clickMenuItem(oto.memory.R.id.menu_new);
        // A new round is recognised when `mUp` holds no true entry, i.e. every square is face down
        // again.
        waitUntil("a new round", () -> !java.util.Arrays.toString(field(board, "mUp", boolean[].class)).contains("true"));
    }

    @Test
    public void memoryGameNeedsSixPeopleWithPictures() {
        // Removing user 6's avatar leaves too few people with pictures, so the game shows the
        // error toast instead of a board.
        server.byId("users", 6).remove("avatar");
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Juegos", "Memoria");
        waitUntil("the toast", () -> main.getString(oto.memory.R.string.error_enough_users).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps square i of the board, laid out as the board lays it out: three columns, centred. */
    private static void touch(Board board, int i) {
        // The row count rounds up: 12 squares give (12 + 2) / 3 = 4 rows, and 13 would give 5.
        int rows = (field(board, "mSquares", List.class).size() + 2) / 3;
        // The square side must fit both the width over 3 columns and the height over the rows.
        float size = Math.min(board.getWidth() / 3f, board.getHeight() / (float) rows);
        // Example: a 300×600 board with 12 squares gives size min(100, 150) = 100. Square 4
        // (column 1, row 1) then gets x = 0 + 1.5 × 100 = 150 and y = (600 − 400) / 2 + 150 = 250.
        float x = (board.getWidth() - size * 3) / 2 + (i % 3 + 0.5f) * size;
        float y = (board.getHeight() - size * rows) / 2 + (i / 3 + 0.5f) * size;
        // Only an ACTION_UP is sent; idling the main looper then runs whatever the board posted in
        // response.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a field declared on the object's own class, not on a superclass; reflection failures
     * become RuntimeException, and a wrong type throws ClassCastException.
     */
    private static <T> T field(Object o, String name, Class<T> type) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return type.cast(f.get(o));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** How many times the app has asked the server for a pending mood. */
    private static long asked() {
        return logged("GET /api/content/mood/first");
    }

    private static long logged(String request) {
        // Holds the log's monitor while streaming it, so appends made under the same lock cannot
        // interleave with the count.
        synchronized (server.log) {
            // Matching is by prefix, so a method and path count every logged request that starts
            // with them.
            return server.log.stream().filter(l -> l.startsWith(request)).count();
        }
    }

    private static void assertNoMood(Activity main) {
        // 100 ms lets pending starts happen; then every started intent is drained, and any intent
        // for MoodActivity fails the test.
        later(100);
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertFalse(i.toString(), i.getComponent().getClassName().equals(MoodActivity.class.getName()));
    }

    /**
     * Expected text colours of an option marked correct and of one marked wrong.
     */
    private static final int RIGHT = Color.parseColor("#3D8444"), WRONG = Color.parseColor("#C1272D");

    /** Opens a trivia of the list and starts it. */
    private static TriviaDetailActivity startTrivia(Activity main, String title) {
        waitFor(main, title);
        tapText(main, title);
        TriviaStartActivity start = next(main, TriviaStartActivity.class);
        waitFor(start, "Comenzar");
        tapText(start, "Comenzar");
        return next(start, TriviaDetailActivity.class);
    }

    /** Lets time pass on the main thread (countdowns, delays). */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The colour of an option once the screen is drawn again. */
    private static int color(Activity a, String text) {
        // 20 ms lets the recolouring posted to the main looper run before the colour is read.
        later(20);
        return find(decor(a), text).getCurrentTextColor();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** What the server keeps of a user's answers to a survey, trivia or mood. */
    private static JsonObject responseOf(String table, int id, int user) {
        // Returns the first response of the item whose user matches, or null when that user has
        // none.
        for (JsonElement e : server.byId(table, id).getAsJsonArray("responses"))
            if (e.getAsJsonObject().get("user").getAsInt() == user) return e.getAsJsonObject();
        return null;
    }

    /** Opens the activity of the class once the app starts it, passing over others (the first run's tutorial). */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A one-element array, because the lambda cannot assign a local variable.
        final Intent[] started = new Intent[1];
        waitUntil("a " + cls.getSimpleName(), () -> {
            // Drains every intent started so far on each poll, keeping the last one for the class;
            // other intents are dropped.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) started[0] = i;
            return started[0] != null;
        });
        return cls.cast(open(started[0]));
    }

    /** Taps the drawer's entries as a user does: a group and, if given, one of its children. */
    private static void drawer(Activity main, String group, String child) {
        ExpandableListView list = main.findViewById(R.id.sidebar_list);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Entries are matched by title; only the first matching group is used, and a child
            // title that matches nothing fails silently.
            if (!group.equals(((SidebarAdapter.SidebarItem) a.getGroup(g)).getTitle())) continue;
            tap(list, ExpandableListView.getPackedPositionForGroup(g));
            for (int c = 0; child != null && c < a.getChildrenCount(g); c++)
                if (child.equals(((SidebarAdapter.SidebarItem) a.getChild(g, c)).getTitle()))
                    tap(list, ExpandableListView.getPackedPositionForChild(g, c));
            return;
        }
        fail("No drawer entry " + group);
    }

    private static void tap(ExpandableListView list, long packed) {
        // `performItemClick` takes a flat position, so the packed position is converted and the
        // header views are added.
        list.performItemClick(null, list.getFlatListPosition(packed) + list.getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Activity a, String text) {
        waitUntil("\"" + text + "\" on " + a, () -> texts(decor(a)).contains(text));
    }

    /** Clicks the nearest clickable view around the visible text. */
    private static void tapText(Activity a, String text) {
        View v = find(decor(a), text);
        // When the text is missing, the failure lists every text on screen.
        if (v == null) fail("No \"" + text + "\" on " + a + ":\n" + texts(decor(a)));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible text view showing the text, or with null the visible text field. */
    private static TextView find(View v, String text) {
        // An invisible or gone view hides its whole subtree; the search is depth-first and returns
        // the first match in child order.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && (text == null ? v instanceof EditText : text.equals(((TextView) v).getText().toString()))) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Opens the surveys from the drawer and taps the one with the title. */
    /** Opens a survey from the list and starts it. */
    private static SurveyDetailActivity startSurvey(Activity main, String title) {
        Activity start = surveyStart(main, title);
        waitFor(start, "Comenzar");
        tapText(start, "Comenzar");
        return next(start, SurveyDetailActivity.class);
    }

    private static Activity surveyStart(Activity main, String title) {
        // With no child, only the "Encuestas" group is tapped, which opens the survey list itself.
        drawer(main, "Encuestas", null);
        waitFor(main, title);
        tapText(main, title);
        return next(main, SurveyStartActivity.class);
    }
}
