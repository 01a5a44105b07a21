/*
 * Robolectric tests that log in, drive the home feed and the news, events and raffles screens, and
 * check both what the screens show and what the test server's tables and request log record. Each
 * test starts from home(). It then reaches screens by drawer taps, card clicks or deep links, and
 * waits on the UI or the server log before asserting. The helpers locate views: feed and tab wait
 * for a list to fill, the two card overloads scroll a card into view by position or text, and find
 * walks a view tree. The server's tables are shared state within a test, and several asserted
 * counts build on their starting rows.
 */
package com.valledor;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.managers.UserManager;
import com.dratevik.rrhh.uicore.ui.common.activities.PDFActivity;
import com.dratevik.rrhh.uicore.ui.common.activities.YouTubeActivity;
import com.dratevik.rrhh.uicore.ui.dialogs.options.ShareOptionsDialogFragment;
import com.dratevik.rrhh.uicore.ui.utils.TouchImageView;
import com.dratevik.rrhh.uicore.ui.utils.ZoomImage;
import com.facebook.FacebookActivity;
import com.facebook.internal.FacebookInitProvider;
import com.valledor.adapters.sidebar.SidebarAdapter;
import com.valledor.ui.raffles.IRaffleBasePresenter;
import com.valledor.ui.raffles.detail.RafflesDetailActivity;
import com.valledor.ui.tutorial.TutorialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import oto.news.ui.detail.NewsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed and the content (news, events, raffles) with likes, comments, favourites, read marks and sharing. */
public class ContentTest extends AppTest {

    /**
     * Blocks until the home list has an adapter with at least one item, so callers can index
     * positions right away; it also serves to wait for the feed to reload after the drawer returns
     * to home.
     */
    private static RecyclerView feed(Activity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view_fragment_home);
        waitUntil("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The card at a position of the list, scrolled into view. */
    private static View card(RecyclerView list, int position) {
        // A RecyclerView binds a holder only for laid-out positions, so the list is scrolled first
        // and the wait covers the layout pass that follows.
        list.scrollToPosition(position);
        waitUntil("card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        // The returned view belongs to a recyclable holder and may later show another item, so
        // callers look a card up again rather than keep it across scrolls.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts server log lines by prefix, so a prefix ending in "?q=" counts every first-page
     * search whatever its query; gives 0 when nothing matches.
     */
    private static int count(String what) {
        int n = 0;
        for (String line : server.log) if (line.startsWith(what)) n++;
        return n;
    }

    /** A pull to refresh, as the user's gesture ends it. */
    private static void pull(SwipeRefreshLayout layout) {
        // Calling setRefreshing(true) alone does not run the refresh listener, so the layout's
        // private listener field is read by reflection and invoked directly, as a finished swipe
        // gesture would.
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            // The spinner is turned on before the listener runs, so a test can later see the code
            // under test turn it off again.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access is rethrown unchecked, which fails the calling
            // test.
            throw new RuntimeException(e);
        }
    }

    /** Opens a drawer entry, as a tap on it does. */
    private static void drawer(Activity main, SidebarAdapter.enumSideBarIndex entry) {
        // The tap is simulated with no clicked view, using the entry's enum ordinal as the list
        // position, so the drawer's row order must match the enum's order.
        ExpandableListView list = main.findViewById(R.id.sidebar_list);
        list.performItemClick(null, entry.ordinal(), 0);
        // Idling the main looper lets the fragment change triggered by the tap run before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list shown in a tab ("Actuales" 0, "Pasados" 1) of the screen now open, once loaded. */
    private static RecyclerView tab(Activity main, int index, String what) {
        // Tab indices come from the pager's order, where 0 is the current items and 1 the past
        // ones.
        ViewPager pager = main.findViewById(R.id.pager_fragment_tab);
        pager.setCurrentItem(index);
        // Idling lets the pager attach the selected page's fragment, so getItem(index).getView()
        // below has a view to search.
        shadowOf(Looper.getMainLooper()).idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // The first RecyclerView found in the page, searching depth first, is taken as the tab's
        // list.
        RecyclerView list = (RecyclerView) find(page, RecyclerView.class);
        waitUntil(what, () -> list.getAdapter().getItemCount() > 0);
        // Looking up the card by text doubles as an assertion: it throws if the tab lacks the
        // named item once the list has filled.
        card(list, what);
        return list;
    }

    /**
     * Depth-first, pre-order search: the view itself if it matches, otherwise the first match
     * among its children in index order; null when nothing under it matches.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The card whose texts hold the given one, from the list's start. */
    private static View card(RecyclerView list, String text) {
        // Scans positions from 0, scrolling each into view before reading its texts. For example,
        // a text at position 4 makes it scroll through 0 to 4, then look the card up once more to
        // return it. The failure message lists all texts the list shows at that moment.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (texts(card(list, i)).contains(text)) return card(list, i);
        throw new AssertionError("No card with " + text + " in " + texts(list));
    }

    /** Logs in; the home's first visit opens the tutorial, which is left aside. */
    private static Activity home() {
        // Reading the next started activity also takes the tutorial's launch off the shadow's
        // queue, so later checks of started activities see only launches made after login.
        Activity main = login(EMAIL, PASSWORD);
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    private static String screen(Activity a) {
        // Collects every text under the window's decor view; see() and several assertions match on
        // this string.
        return texts(a.getWindow().getDecorView());
    }

    /** Waits for a text on the screen; a failure shows the screen. */
    private static void see(Activity a, String text) {
        try {
            // The wait's own failure is replaced by one that carries the whole screen's text, so a
            // missing text shows what was on screen instead.
            waitUntil(text, () -> screen(a).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not in " + a + ":\n" + screen(a));
        }
    }

    /**
     * Covers the feed's paging, searching, refreshing and opening of cards, the no-result state
     * and the once-only tutorial, all within one session.
     */
    @Test
    public void homeFeedPagesSearchesAndOpensCards() {
        Activity main = home();
        RecyclerView list = feed(main);
        // The highlighted pager heads the feed, then the newest items, each with its social bar.
        assertTrue(((ViewPager) card(list, 0).findViewById(R.id.pager)).getAdapter().getCount() >= 3);
        // The item count before scrolling marks the end of the first page; bringing its last card
        // into view makes the feed request page 2, which the wait and the log line confirm.
        int firstPage = list.getAdapter().getItemCount();
        card(list, firstPage - 1);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() > firstPage);
        assertTrue(server.log.contains("GET /api/content/feed/2 -> 200"));
        String all = "";
        // Position 0 holds the highlighted pager and is skipped; every later card is scrolled into
        // view so that its texts can be read.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) all += texts(card(list, i));
        for (String t : new String[]{"Nueva sala de descanso", "comentarios", "Me gusta", "Charla de salud financiera", "1 ene 2030", "Agendar",
                "Sorteo de una bicicleta", "Participar", "Nuevo casino"})
            assertTrue(t + " not in " + all, all.contains(t));
        // A card and its "Agendado" button keep each their own tint, not the last one given.
        View on = card(list, "Agendado");
        assertNotEquals(on.findViewById(R.id.layout_fragment_highlighted_content).getBackground().getColorFilter(),
                on.findViewById(R.id.bg_component_generic_button).getBackground().getColorFilter());

        // The feed takes one request at a time: the search waits for the pages being loaded.
        waitUntil("the pages", () -> !spinning(main.getWindow().getDecorView()));
        // The search field is the action view of the options menu's search item; calling setQuery
        // with submit set to true fires the query as if the user had submitted it.
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("vacunación", true);
        waitUntil("the search", () -> list.getAdapter().getItemCount() == 2);
        // The query's accented letter is sent percent-encoded as its UTF-8 bytes, so "ó" appears
        // in the log as %C3%B3.
        assertTrue(server.log.contains("GET /api/content/feed/1?q=vacunaci%C3%B3n -> 200"));
        // The number of first-page search requests is captured before the pull, so the wait looks
        // for a new request rather than the earlier one already in the log.
        int before = count("GET /api/content/feed/1?q=");
        pull((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_fragment_home));
        waitUntil("the refresh", () -> count("GET /api/content/feed/1?q=") > before);

        // Position 1 is the first card after the highlighted pager, which opens a news detail.
        card(list, 1).performClick();
        Activity detail = next(main);
        assertEquals(NewsDetailActivity.class, detail.getClass());

        // A wall post for its tagged people alone is not in another user's feed.
        search.setQuery("Reunión privada de jefaturas", true);
        // An empty result shows the no-result layout and hides the list rather than showing an
        // empty one.
        waitUntil("no results", () -> main.findViewById(R.id.layout_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // The tutorial comes on the first home visit only.
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_HOME);
        // Waiting for the feed again makes sure the home screen has finished loading before
        // checking that nothing else was launched.
        feed(main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newsTabsAndDetail() {
        Activity main = home();
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_NEWS);
        RecyclerView current = tab(main, 0, "Nueva sala de descanso");
        assertFalse(texts(current).contains("Cambio de horario de invierno"));
        RecyclerView past = tab(main, 1, "Cambio de horario de invierno");
        assertFalse(texts(past).contains("Nueva sala de descanso"));

        card(past, "Fiesta de fin de año 2025").performClick();
        Activity detail = next(main);
        see(detail, "Fiesta de fin de año 2025");
        String t = texts(detail.getWindow().getDecorView());
        // Only the day and the year of the date are matched, so the exact wording of the month is
        // not fixed by this test.
        assertTrue(t, t.contains("17 de") && t.contains("de 2025") && t.contains("Me gusta"));
        WebView html = (WebView) find(detail.getWindow().getDecorView(), WebView.class);
        // The shadow WebView keeps the last HTML passed to loadData, so the body is compared
        // exactly as it was loaded.
        assertEquals("<p>Revive los mejores momentos.</p>", shadowOf(html).getLastLoadData().data);
        // This pager id comes from the news module's R class, unlike the app's own ids used
        // elsewhere.
        ViewPager gallery = detail.findViewById(oto.news.R.id.pager);
        assertEquals(3, gallery.getAdapter().getCount());
    }


    /** The local times of the alarms set, in order. */
    private static String reminders(AlarmManager alarms) {
        // Formats each scheduled alarm's trigger time in the default time zone as day/month/year
        // hour:minute and sorts the strings. Sorting text that starts with the day puts
        // "01/02/2030" before "31/12/2029", which is the order the event test expects; with no
        // alarms it gives "[]".
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.triggerAtTime);
            times.add(String.format("%1$td/%1$tm/%1$tY %1$tH:%1$tM", c));
        }
        Collections.sort(times);
        return times.toString();
    }

    @Test
    public void eventsAddToCalendarAndRemove() {
        Activity main = home();
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_EVENTS);
        RecyclerView current = tab(main, 0, "Charla de salud financiera");
        assertFalse(texts(current).contains("Feria de invierno"));
        tab(main, 1, "Feria de invierno");
        card(current, "Charla de salud financiera").performClick();
        Activity detail = next(main);
        see(detail, "Charla en el auditorio con un asesor financiero.");
        Button add = detail.findViewById(R.id.btn_bottom);
        assertEquals("Agregar al calendario", add.getText().toString());
        AlarmManager alarms = (AlarmManager) detail.getSystemService(Context.ALARM_SERVICE);

        // Adding schedules one more alarm and adds one server row (3 rows). Removing it cancels
        // only the 31/12/2029 alarm and takes the rows back to 2, so the other alarm stays in
        // place.
        add.performClick();
        waitUntil("the confirmation", () -> dialogTexts(detail).contains("El evento se agregó a tu calendario."));
        assertEquals("Quitar del calendario", add.getText().toString());
        assertEquals("[01/02/2030 12:00, 31/12/2029 12:00]", reminders(alarms));
        assertEquals(3, server.table("userEvents").size());

        add.performClick();
        waitUntil("the removal", () -> dialogTexts(detail).contains("El evento se quitó de tu calendario."));
        assertEquals("Agregar al calendario", add.getText().toString());
        assertEquals("[01/02/2030 12:00]", reminders(alarms));
        assertEquals(2, server.table("userEvents").size());
    }

    @Test
    public void rafflesTabsWinnersParticipateAndLeave() {
        Activity main = home();
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_RAFFLES);
        RecyclerView current = tab(main, 0, "Sorteo de una bicicleta");
        RecyclerView past = tab(main, 1, "Sorteo de una gift card");
        assertFalse(texts(past).contains("Sorteo de una bicicleta"));
        card(past, "Sorteo de una gift card").performClick();
        Activity finished = next(main);
        see(finished, "Bruno Soto");
        assertTrue(screen(finished).contains("Carla Rojas"));
        assertEquals(2, ((ViewPager) finished.findViewById(R.id.pager)).getAdapter().getCount());

        // A raffle deep link with id 1 opens the detail screen directly, without going through the
        // list.
        Activity detail = openLink("com.valledor.oplush-raffle://?id=1");
        see(detail, "Fecha del sorteo: 1 de");
        Button join = detail.findViewById(R.id.btn_bottom);
        assertEquals("Participar", join.getText().toString());
        join.performClick();
        waitUntil("the confirmation", () -> dialogTexts(detail).contains("Ya estás participando del sorteo."));
        assertEquals("Participando", join.getText().toString());
        assertEquals(1, server.table("userRaffles").size());
        join.performClick();
        waitUntil("the leaving", () -> dialogTexts(detail).contains("Dejaste de participar del sorteo."));
        assertEquals("Participar", join.getText().toString());
        assertEquals(0, server.table("userRaffles").size());
    }

    @Test
    public void aRaffleEntryThatFailsTurnsTheButtonBack() {
        home();
        Activity detail = openLink("com.valledor.oplush-raffle://?id=1");
        see(detail, "Fecha del sorteo: 1 de");
        Button join = detail.findViewById(R.id.btn_bottom);
        // The presenter's loading flag is what the waits poll, because a refused entry produces no
        // dialog text to wait for.
        IRaffleBasePresenter presenter = ((RafflesDetailActivity) detail).rafflesDetailPresenter;
        // The raffle ends meanwhile: the server answers that it refuses the entry.
        server.byId("raffles", 1).addProperty("finished", true);
        join.performClick();
        waitUntil("the refusal", () -> !presenter.isLoading());
        assertEquals("Participar", join.getText().toString());
        // The raffle is taken down: the request fails.
        server.table("raffles").remove(server.byId("raffles", 1));
        join.performClick();
        waitUntil("the failure", () -> !presenter.isLoading());
        assertEquals("Participar", join.getText().toString());
        assertEquals(0, server.table("userRaffles").size());
    }

    @Test
    public void aFailedRefreshOfTheFeedStopsTheSpinnerAndKeepsTheFeed() throws Exception {
        Activity main = home();
        RecyclerView list = feed(main);
        // Waiting until no spinner is showing ensures paging has settled, so the refresh is the
        // only pending request.
        waitUntil("the pages", () -> !spinning(main.getWindow().getDecorView()));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_fragment_home);
        // The phone goes offline: the server cannot be reached.
        int port = Integer.parseInt(System.getProperty("oplush.server").replaceAll(".*:", ""));
        server.stop();
        try {
            pull(swipe);
            waitUntil("the refresh to stop", () -> !swipe.isRefreshing());
        } finally {
            // Restarting in finally brings the server back on the same port even when the wait
            // fails, so the rest of the suite can still reach it.
            server.start(port);
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aDetailLinkThatCannotBeLoadedClosesItsScreen() {
        home();
        // Id 99 is used for each of the news, raffle and event deep links; each detail screen must
        // finish itself when its item cannot be loaded.
        for (String link : new String[]{"com.valledor.oplush-news://?id=99", "com.valledor.oplush-raffle://?id=99", "com.valledor.oplush-event://?id=99"}) {
            Activity detail = openLink(link);
            waitUntil("the closing of " + link, detail::isFinishing);
        }
    }

    private static String likes(View card) {
        // A hidden view-likes button is read as zero likes, whatever the count text holds.
        View count = card.findViewById(R.id.btn_view_likes);
        return count.getVisibility() == View.VISIBLE ? ((TextView) card.findViewById(R.id.txt_likes_count)).getText().toString() : "0";
    }

    @Test
    public void likeAndUnlikeFromCardAndDetail() {
        Activity main = home();
        RecyclerView list = feed(main);
        View card = card(list, "Resultados del trimestre");
        assertEquals("0", likes(card));
        card.findViewById(R.id.btn_like).performClick();
        // The list is scrolled through before the answer comes, so the liked card is recycled for another item.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // scrollToPosition only requests a layout, so the list is measured and laid out by
            // hand at each position to bind holders now, before the like's answer arrives.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        // The card is looked up again by text, because the view that was tapped may now show
        // another item.
        waitUntil("the like", () -> likes(card(list, "Resultados del trimestre")).equals("1"));
        assertTrue(card(list, "Resultados del trimestre").findViewById(R.id.image_like).isSelected());
        // The server stores a like as an object holding the table, the item id and the user.
        assertTrue(server.table("likes").toString().contains("{\"table\":\"news\",\"id\":\"3\",\"user\":1}"));

        Activity detail = openLink("com.valledor.oplush-news://?id=1");
        see(detail, "Nueva sala de descanso");
        View bar = detail.findViewById(R.id.component_social);
        assertEquals("2", likes(bar));
        bar.findViewById(R.id.btn_like).performClick();
        waitUntil("the like", () -> likes(bar).equals("3"));
        assertTrue(bar.findViewById(R.id.image_like).isSelected());
        // The likes count button opens a screen listing the users who like the item.
        bar.findViewById(R.id.btn_view_likes).performClick();
        Activity users = next(detail);
        see(users, "Bruno Soto");
        assertTrue(screen(users), screen(users).contains("Carla Rojas") && screen(users).contains("Ana Pérez"));
        // The like and unlike on news 1 cancel out, so the table's final size counts only the kept
        // like on news 3 on top of its starting rows.
        bar.findViewById(R.id.btn_like).performClick();
        waitUntil("the unlike", () -> likes(bar).equals("2"));
        assertFalse(bar.findViewById(R.id.image_like).isSelected());
        assertEquals(4, server.table("likes").size());
    }

    /** Taps OK on the dialog fragment now shown. */
    private static void confirm(Activity a) {
        // Looks for a showing dialog among the support fragment manager's fragments, taps its OK
        // button and idles so the action's effects are posted; it stops at the first one found and
        // throws when there is none.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                ((DialogFragment) f).getDialog().findViewById(R.id.btn_ok_btn_dialog).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError("No dialog in " + a);
    }

    private static String comments(View bar) {
        // Same rule as likes(): a hidden view-comments button means zero comments.
        return bar.findViewById(R.id.btn_view_comment).getVisibility() == View.VISIBLE ? ((TextView) bar.findViewById(R.id.txt_comment_count)).getText().toString() : "0";
    }

    @Test
    public void aLikeFromAnotherScreenKeepsTheCountRightForTheNextOne() {
        home();
        Activity first = openLink("com.valledor.oplush-news://?id=1");
        see(first, "Nueva sala de descanso");
        Activity second = openLink("com.valledor.oplush-news://?id=1");
        see(second, "Nueva sala de descanso");
        second.findViewById(R.id.component_social).findViewById(R.id.btn_like).performClick();
        View bar = first.findViewById(R.id.component_social);
        // The first screen's count reaching 3 shows it picked up the like made on the other
        // screen; its own unlike must then go from 3 to 2, not from a stale value.
        waitUntil("the like", () -> likes(bar).equals("3"));
        bar.findViewById(R.id.btn_like).performClick();
        waitUntil("the unlike", () -> !bar.findViewById(R.id.image_like).isSelected());
        assertEquals("2", likes(bar));
    }

    @Test
    public void commentsListAddRefuseBlankAndDeleteOwn() {
        home();
        Activity detail = openLink("com.valledor.oplush-news://?id=1");
        see(detail, "Nueva sala de descanso");
        View bar = detail.findViewById(R.id.component_social);
        assertEquals("2", comments(bar));
        bar.findViewById(R.id.btn_comment).performClick();
        Activity page = next(detail);
        see(page, "¡Muy buena noticia!");
        assertTrue(screen(page).contains("Gracias por avisar."));

        // Whitespace-only text is sent first; the single POST counted afterwards shows that it
        // never reached the server.
        type(page, R.id.etxt_new_comment, "   ");
        click(page, R.id.btn_send);
        type(page, R.id.etxt_new_comment, "Me sumo a la inauguración");
        click(page, R.id.btn_send);
        // The input is cleared when the post is done, so an empty field is the signal that the
        // comment was saved.
        waitUntil("the comment", () -> ((TextView) page.findViewById(R.id.etxt_new_comment)).getText().length() == 0);
        assertTrue(screen(page).contains("Me sumo a la inauguración"));
        assertEquals(1, count("POST /api/content/news/1/comments"));
        assertEquals(3, server.table("comments").size());
        waitUntil("the count", () -> comments(bar).equals("3"));

        RecyclerView list = page.findViewById(R.id.recycler_view_fragment_comments);
        // Long-pressing another user's comment must open no dialog, which shows up as an empty
        // dialog text.
        card(list, "¡Muy buena noticia!").performLongClick();
        assertEquals("", dialogTexts(page));
        card(list, "Me sumo a la inauguración").performLongClick();
        assertTrue(dialogTexts(page).contains("¿Desea eliminar este comentario?"));
        confirm(page);
        waitUntil("the deletion", () -> !screen(page).contains("Me sumo a la inauguración"));
        assertEquals(2, server.table("comments").size());
        waitUntil("the count", () -> comments(bar).equals("2"));
    }

    @Test
    public void commentDeleteDialogSurvivesRotation() {
        home();
        Activity detail = openLink("com.valledor.oplush-news://?id=1");
        see(detail, "Nueva sala de descanso");
        detail.findViewById(R.id.component_social).findViewById(R.id.btn_comment).performClick();
        Activity page = next(detail);
        see(page, "Gracias por avisar.");
        card(page.findViewById(R.id.recycler_view_fragment_comments), "Gracias por avisar.").performLongClick();
        // The device turns while the dialog is shown: the screen is made again, the dialog with it.
        Activity again = opened.get(opened.size() - 1).recreate().get();
        see(again, "Gracias por avisar.");
        confirm(again);
        see(again, "¡Muy buena noticia!");
    }

    /** Taps the star of a detail screen and waits for the server's answer. */
    private static void star(Activity detail) {
        // The star sits inside the toolbar's favourite icon layout, so it is looked up there
        // rather than from the window.
        View star = detail.findViewById(R.id.toolbar_favorite_icon).findViewById(R.id.btn_favorite);
        boolean was = star.isSelected();
        star.performClick();
        // The wait ends when the star is enabled again, which is taken as the server's answer
        // having arrived; the star must then have flipped.
        waitUntil("the favourite", () -> star.isEnabled());
        assertEquals(!was, star.isSelected());
    }

    /** The drawer entry's list with only the favourites, from the toolbar's menu. */
    private static RecyclerView favourites(Activity main, SidebarAdapter.enumSideBarIndex entry, String what) {
        // Opens the drawer entry, then the toolbar's favourite item, and takes the first list
        // inside the fragment container as the favourites list.
        drawer(main, entry);
        shadowOf(main).clickMenuItem(R.id.btn_favorite);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) find(main.findViewById(R.id.fragment_container), RecyclerView.class);
        waitUntil(what, () -> texts(list).contains(what));
        return list;
    }

    @Test
    public void favouritesFromTheStarShowInTheFavouriteLists() {
        Activity main = home();
        Activity news = openLink("com.valledor.oplush-news://?id=3");
        see(news, "Resultados del trimestre");
        star(news);
        Activity event = openLink("com.valledor.oplush-event://?id=2");
        see(event, "Corrida familiar");
        star(event);
        Activity raffle = openLink("com.valledor.oplush-raffle://?id=3");
        see(raffle, "Sorteo de una gift card");
        star(raffle);
        // The second tap removes the raffle favourite, leaving two rows: the news item and the
        // event.
        star(raffle);
        assertEquals(2, server.table("favorites").size());

        RecyclerView list = favourites(main, SidebarAdapter.enumSideBarIndex.S_POS_NEWS, "Resultados del trimestre");
        assertEquals(1, list.getAdapter().getItemCount());
        list = favourites(main, SidebarAdapter.enumSideBarIndex.S_POS_EVENTS, "Corrida familiar");
        assertEquals(1, list.getAdapter().getItemCount());
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_RAFFLES);
        shadowOf(main).clickMenuItem(R.id.btn_favorite);
        // An empty list has no text to wait for, so this waits for the server log to show the
        // raffle favourites request instead.
        waitUntil("the raffle favourites", () -> server.log.contains("GET /api/content/raffle/favorite -> 200"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) find(main.findViewById(R.id.fragment_container), RecyclerView.class)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedFavouriteLeavesTheStarAsItWas() {
        home();
        Activity news = openLink("com.valledor.oplush-news://?id=3");
        see(news, "Resultados del trimestre");
        // The news is taken down meanwhile: the server answers 404 and stores nothing.
        server.table("news").remove(server.byId("news", 3));
        View star = news.findViewById(R.id.toolbar_favorite_icon).findViewById(R.id.btn_favorite);
        star.performClick();
        waitUntil("the answer", () -> star.isEnabled());
        assertFalse(star.isSelected());
    }

    @Test
    public void openedItemShowsAsReadInItsList() {
        Activity main = home();
        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_NEWS);
        RecyclerView list = tab(main, 0, "Resultados del trimestre");
        assertEquals(View.GONE, card(list, "Resultados del trimestre").findViewById(R.id.component_read).getVisibility());
        card(list, "Resultados del trimestre").performClick();
        see(next(main), "Resultados del trimestre");

        drawer(main, SidebarAdapter.enumSideBarIndex.S_POS_NEWS);
        RecyclerView again = tab(main, 0, "Resultados del trimestre");
        waitUntil("the read mark", () -> card(again, "Resultados del trimestre").findViewById(R.id.component_read).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card(again, "Nuevo convenio de salud").findViewById(R.id.component_read).getVisibility());
    }

    /** A news detail opened from its feed card. */
    private static Activity newsFromFeed(Activity main, String title) {
        // Reaches a news detail through its feed card, the way a user would, rather than through a
        // deep link.
        card(feed(main), title).performClick();
        Activity detail = next(main);
        see(detail, title);
        return detail;
    }

    /** Picks a network in the share options dialog, as CollapsingBaseActivity.share() shows it. */
    private static void shareOn(Activity detail, String network) {
        // The share options dialog is built and shown here as the screen itself shows it, using
        // the framework fragment manager; the network is then picked by the text of its row.
        ShareOptionsDialogFragment options = ShareOptionsDialogFragment.newInstance(R.array.share_names, R.array.share_icons, "Compartir", "");
        options.show(detail.getFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) find(options.getDialog().getWindow().getDecorView(), RecyclerView.class);
        card(list, network).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareWithTheChooserAndTwitterGrantsPointsOnce() {
        Activity main = home();
        Activity detail = newsFromFeed(main, "Resultados del trimestre");
        detail.findViewById(R.id.component_social).findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent as its EXTRA_INTENT, and the shared text is only the
        // item's link.
        assertEquals("https://valledor.cl/noticias/3", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        shareOn(detail, "Twitter");
        Intent tweet = shadowOf(detail).getNextStartedActivity();
        assertEquals("Resultados del trimestre https://valledor.cl/noticias/3", tweet.getStringExtra(Intent.EXTRA_TEXT));
        // Delivering RESULT_OK for the tweet intent plays the return from the external app, which
        // triggers the points request.
        shadowOf(detail).receiveResult(tweet, Activity.RESULT_OK, null);
        waitUntil("the points", () -> dialogTexts(detail).contains("Obtuviste 10 puntos."));
        // 1210 is the starting balance plus the 10 points the dialog reports, both in the locally
        // stored user and on the server.
        assertEquals(1210, new UserManager().getUser().getPoints(), 0);
        assertEquals(1210, server.byId("users", 1).get("points").getAsInt());

        shareOn(detail, "Twitter");
        // A second successful share gets the "already shared" answer, and the local balance stays
        // the same.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitUntil("the repeat", () -> dialogTexts(detail).contains("Ya compartiste esto."));
        assertEquals(1210, new UserManager().getUser().getPoints(), 0);
    }

    @Test
    public void shareOnFacebookStartsTheSdkLogin() {
        // Android creates the manifest's providers when the process starts: the SDK's starts it.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.valledor.oplush.FacebookInitProvider");
        Activity main = home();
        Activity detail = newsFromFeed(main, "Resultados del trimestre");
        // Picking Facebook needs the SDK to be initialised, which the provider set up above does;
        // the SDK then opens its own login activity.
        shareOn(detail, "Facebook");
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
    }

    /** The view of a gallery page, once the pager shows it. */
    private static View galleryPage(Activity detail, int index) {
        // Selects the page without a smooth scroll and idles, so the page is attached;
        // instantiateItem then hands back the fragment that the pager already holds for that
        // index.
        ViewPager gallery = detail.findViewById(R.id.pager);
        gallery.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = (Fragment) gallery.getAdapter().instantiateItem(gallery, index);
        return page.getView();
    }

    @Test
    public void galleryOpensZoomAndYouTubeAndThePdfViewerShowsTheDocument() {
        home();
        Activity detail = openLink("com.valledor.oplush-news://?id=1");
        see(detail, "Nueva sala de descanso");
        galleryPage(detail, 0).performClick();
        Activity zoom = next(detail);
        assertEquals(ZoomImage.class, zoom.getClass());
        // The zoom screen gets the image address as the url query parameter of its intent data.
        assertTrue(zoom.getIntent().getData().getQueryParameter("url").endsWith("/files/news-1.png"));
        assertTrue(zoom.findViewById(android.R.id.content) instanceof ViewGroup && ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0) instanceof TouchImageView);

        galleryPage(detail, 3).findViewById(R.id.img_thumbnail).performClick();
        Activity video = next(detail);
        assertEquals(YouTubeActivity.class, video.getClass());
        // The YouTube screen's only text is the video id, followed by the line break that the text
        // collection adds.
        assertEquals("aB3dE5fG7hJ\n", screen(video));

        // The PDF link carries the document address percent-encoded in its pdf parameter, plus a
        // title; the viewer address it loads keeps that encoding.
        Activity pdf = open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("com.valledor.oplush-pdf://?pdf=https%3A%2F%2Fvalledor.cl%2Freglamento.pdf&title=Reglamento"))
                .setClass(detail, PDFActivity.class));
        assertTrue(screen(pdf).contains("Reglamento"));
        assertEquals("https://docs.google.com/viewer?&url=https%3A%2F%2Fvalledor.cl%2Freglamento.pdf",
                shadowOf((WebView) pdf.findViewById(R.id.webview_pdf)).getLastLoadedUrl());
    }

    @Test
    public void loginBringsOnlyTheUsersOwnCalendarAndRealTimeRafflesDrawAtOnce() {
        home();
        Activity mine = openLink("com.valledor.oplush-event://?id=2");
        see(mine, "Corrida familiar");
        assertEquals("Quitar del calendario", ((Button) mine.findViewById(R.id.btn_bottom)).getText().toString());

        Activity raffle = openLink("com.valledor.oplush-raffle://?id=2");
        see(raffle, "Sorteo pendiente de realización");
        // Entering this raffle draws it at once, so the answer is the winning dialog rather than
        // the usual confirmation.
        click(raffle, R.id.btn_bottom);
        waitUntil("the draw", () -> dialogTexts(raffle).contains("¡Felicitaciones! Ganaste el sorteo."));
        Activity again = openLink("com.valledor.oplush-raffle://?id=2");
        see(again, "Ana Pérez");
        assertEquals("Participando", ((Button) again.findViewById(R.id.btn_bottom)).getText().toString());
        // Once the raffle has been drawn, a further tap must neither leave it nor add an entry, so
        // the label and the single userRaffles row stay the same.
        click(again, R.id.btn_bottom);
        assertEquals("Participando", ((Button) again.findViewById(R.id.btn_bottom)).getText().toString());
        assertEquals(1, server.table("userRaffles").size());
    }
}
