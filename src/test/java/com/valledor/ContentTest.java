package com.valledor;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.valledor.ui.tutorial.TutorialActivity;

import org.junit.Test;

import oto.news.ui.detail.NewsDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends AppTest {

    private static RecyclerView feed(Activity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view_fragment_home);
        waitUntil("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The card at a position of the list, scrolled into view. */
    private static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(String what) {
        int n = 0;
        for (String line : server.log) if (line.startsWith(what)) n++;
        return n;
    }

    /** A pull to refresh, as the user's gesture ends it. */
    private static void pull(SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void homeFeedPagesSearchesAndOpensCards() {
        Activity main = login(EMAIL, PASSWORD);
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = feed(main);
        // The highlighted pager heads the feed, then the newest items, each with its social bar.
        String top = texts(card(list, 0)) + texts(card(list, 1));
        assertTrue(top, top.contains("Campaña de vacunación") && top.contains("Me gusta") && top.contains("comentarios"));
        int firstPage = list.getAdapter().getItemCount();
        card(list, firstPage - 1);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() > firstPage);
        assertTrue(server.log.contains("GET /api/content/feed/2 -> 200"));
        String all = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) all += texts(card(list, i));
        assertTrue(all, all.contains("Charla de salud financiera") && all.contains("Sorteo de una bicicleta") && all.contains("Cambio de horario de invierno"));

        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("vacunación", true);
        waitUntil("the search", () -> list.getAdapter().getItemCount() == 2);
        assertTrue(server.log.contains("GET /api/content/feed/1?q=vacunaci%C3%B3n -> 200"));
        int before = count("GET /api/content/feed/1?q=");
        pull((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_fragment_home));
        waitUntil("the refresh", () -> count("GET /api/content/feed/1?q=") > before);

        card(list, 1).performClick();
        Activity detail = next(main);
        assertEquals(NewsDetailActivity.class, detail.getClass());
    }
}
