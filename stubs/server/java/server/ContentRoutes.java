/*
 * Part of the stand-in for the app's REST server (see StubServer): the home feed and content: news, events,
 * raffles; and for every content type the likes, comments and favourites; the user's events calendar and
 * raffle entries. Per-user flags (liked, favourite, participating) are computed for the signed-in user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ContentRoutes {

    /** The tables that the home feed shows, with the content type code of their items. */
    static final String[] FEED = {"news", "events", "raffles", "surveys", "trivias", "wall"};
    static final int[] FEED_TYPES = {0, 1, 4, 2, 6, 7};

    /** The table behind a path's type segment. */
    static String table(String segment) {
        switch (segment) {
            case "news": return "news";
            case "events": case "event": return "events";
            case "raffle": case "raffles": return "raffles";
            case "survey": case "surveys": return "surveys";
            case "trivia": case "trivias": return "trivias";
            case "wall": return "wall";
            case "meetings": case "PostMeeting": return "meetings";
            default: throw new StubServer.Status(404, "No existe el tipo " + segment);
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean flag(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static int userId(StubServer.Call c) {
        return c.user.get("id").getAsInt();
    }

    /** Entries {table, id, user} of a state table (likes, favorites, userEvents, userRaffles). */
    static JsonObject mark(String table, String id, int user) {
        JsonObject m = new JsonObject();
        m.addProperty("table", table);
        m.addProperty("id", id);
        m.addProperty("user", user);
        return m;
    }

    static List<JsonObject> marks(StubServer s, String state, String table, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table(state)) {
            JsonObject m = e.getAsJsonObject();
            if (Routes.text(m, "table").equals(table) && (id == null || Routes.text(m, "id").equals(id))) found.add(m);
        }
        return found;
    }

    /** The items of the user's entries in a state table: the user's events and raffles, sent at login. */
    static JsonArray ofUser(StubServer s, String state, JsonObject user) {
        JsonArray mine = new JsonArray();
        for (JsonElement e : s.table(state)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("user").getAsInt() == user.get("id").getAsInt())
                mine.add(view(s, Routes.text(m, "table"), item(s, Routes.text(m, "table"), Routes.text(m, "id")), m.get("user").getAsInt()));
        }
        return mine;
    }

    static JsonObject markOf(StubServer s, String state, String table, String id, int user) {
        for (JsonObject m : marks(s, state, table, id))
            if (m.get("user").getAsInt() == user) return m;
        return null;
    }

    /** Adds the user's mark, or takes it away if there is one; answers whether it is set now. */
    static boolean toggle(StubServer s, String state, String table, String id, int user) {
        JsonObject m = markOf(s, state, table, id, user);
        if (m != null) {
            s.table(state).remove(m);
            return false;
        }
        s.table(state).add(mark(table, id, user));
        return true;
    }

    static JsonObject item(StubServer s, String table, String id) {
        JsonObject o;
        try {
            o = s.byId(table, Integer.parseInt(id));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null) throw new StubServer.Status(404, "No existe el contenido " + id);
        return o;
    }

    static JsonArray users(StubServer s, List<Integer> ids) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            JsonObject u = s.byId("users", id);
            if (u != null) a.add(Routes.publicUser(u));
        }
        return a;
    }

    static List<JsonObject> comments(StubServer s, String table, String id) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table("comments")) {
            JsonObject m = e.getAsJsonObject();
            if (Routes.text(m, "table").equals(table) && Routes.text(m, "contentId").equals(id)) found.add(m);
        }
        return found;
    }

    /** An item as the signed-in user sees it: counts, who liked it, and the user's own flags. */
    static JsonObject view(StubServer s, String table, JsonObject item, int user) {
        JsonObject o = item.deepCopy();
        String id = Routes.text(item, "id");
        List<Integer> likers = new ArrayList<>();
        for (JsonObject m : marks(s, "likes", table, id)) likers.add(m.get("user").getAsInt());
        o.addProperty("likes_count", likers.size());
        o.addProperty("user_liked", likers.contains(user));
        o.add("users_like", users(s, likers));
        o.addProperty("comment_count", comments(s, table, id).size());
        o.addProperty("user_favorite", markOf(s, "favorites", table, id, user) != null);
        if (table.equals("events")) o.addProperty("subscribed", markOf(s, "userEvents", table, id, user) != null);
        if (table.equals("raffles")) {
            o.addProperty("subscribed", markOf(s, "userRaffles", table, id, user) != null);
            List<Integer> winners = new ArrayList<>();
            if (item.has("winners")) for (JsonElement w : item.getAsJsonArray("winners")) winners.add(w.getAsInt());
            o.add("winners_list_users", users(s, winners));
        }
        return o;
    }

    /** An item of any table as the user sees it, or null if it is not for the user (a wall post for tagged people). */
    static JsonObject shown(StubServer s, String table, JsonObject item, JsonObject user) {
        if (table.equals("wall")) return WallRoutes.visible(item, user) ? WallRoutes.view(s, table, item, user) : null;
        boolean game = table.equals("surveys") || table.equals("trivias");
        return view(s, table, game ? GamesRoutes.forUser(item, user) : item, user.get("id").getAsInt());
    }

    static boolean current(String table, JsonObject item) {
        if (table.equals("raffles")) return !flag(item, "finished") && num(item, "date_end") >= now();
        return !item.has("date_end") || num(item, "date_end") >= now();
    }

    static boolean matches(JsonObject item, String q) {
        if (q == null || q.trim().isEmpty()) return true;
        String all = (Routes.text(item, "title") + " " + Routes.text(item, "short_description") + " "
                + Routes.text(item, "description") + " " + Routes.text(item, "content")).toLowerCase();
        for (String word : q.trim().toLowerCase().split("\\s+"))
            if (!all.contains(word)) return false;
        return true;
    }

    static void newestFirst(List<JsonElement> items) {
        items.sort((a, b) -> Long.compare(num(b.getAsJsonObject(), "created_at"), num(a.getAsJsonObject(), "created_at")));
    }

    static void install(final StubServer s) {
        s.route("GET", "/content/feed/(\\d+)", true, c -> {
            List<JsonElement> items = new ArrayList<>();
            JsonArray highlighted = new JsonArray();
            for (int t = 0; t < FEED.length; t++)
                for (JsonElement e : s.table(FEED[t])) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject v = matches(item, c.q("q")) ? shown(s, FEED[t], item, c.user) : null;
                    if (v == null) continue;
                    if (!v.has("type")) v.addProperty("type", FEED_TYPES[t]);
                    items.add(v);
                    if (flag(item, "highlighted")) highlighted.add(v);
                }
            newestFirst(items);
            JsonObject o = Routes.page(items, c.group(1));
            // The highlighted pager comes with the first page only: later pages are appended to it.
            o.add("highlighted", c.group(1) == 1 ? highlighted : new JsonArray());
            return o;
        });

        s.route("GET", "/content/(news|events|raffle)/(list|past)/(\\d+)", true, c -> {
            String table = table(c.path.group(1));
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement e : s.table(table))
                if (current(table, e.getAsJsonObject()) == c.path.group(2).equals("list"))
                    items.add(view(s, table, e.getAsJsonObject(), userId(c)));
            newestFirst(items);
            return Routes.page(items, c.group(3));
        });

        s.route("GET", "/content/(news|events|raffle)/(\\d+)", true, c -> {
            String table = table(c.path.group(1));
            JsonObject o = StubServer.ok();
            o.add("content", view(s, table, item(s, table, c.path.group(2)), userId(c)));
            return o;
        });

        // Favourite people are PeopleRoutes' (favoriteUsers).
        s.route("GET", "/content/(?!users/)(\\w+)/favorite", true, c -> {
            String table = table(c.path.group(1));
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement e : s.table(table)) {
                JsonObject item = e.getAsJsonObject();
                if (markOf(s, "favorites", table, Routes.text(item, "id"), userId(c)) == null) continue;
                JsonObject v = shown(s, table, item, c.user);
                if (v != null) items.add(v);
            }
            JsonObject o = StubServer.ok();
            o.add("content", new com.google.gson.Gson().toJsonTree(items));
            o.addProperty("morePages", false);
            return o;
        });

        s.route("POST", "/content/(?!users/)(\\w+)/(\\d+)/favorite", true, c -> {
            String table = table(c.path.group(1));
            item(s, table, c.path.group(2));
            JsonObject o = StubServer.ok();
            o.addProperty("userFavorite", toggle(s, "favorites", table, c.path.group(2), userId(c)));
            return o;
        });

        s.route("POST", "/content/(\\w+)/(\\d+)/like", true, c -> {
            String table = table(c.path.group(1));
            item(s, table, c.path.group(2));
            JsonObject o = StubServer.ok();
            o.addProperty("userLike", toggle(s, "likes", table, c.path.group(2), userId(c)));
            o.addProperty("likes_count", marks(s, "likes", table, c.path.group(2)).size());
            return o;
        });

        s.route("GET", "/content/(\\w+)/(\\d+)/comments", true, c -> {
            String table = table(c.path.group(1));
            item(s, table, c.path.group(2));
            JsonArray content = new JsonArray();
            for (JsonObject m : comments(s, table, c.path.group(2))) {
                JsonObject out = m.deepCopy();
                out.remove("table");
                out.remove("userId");
                JsonObject u = s.byId("users", m.get("userId").getAsInt());
                if (u != null) out.add("user", Routes.publicUser(u));
                content.add(out);
            }
            JsonObject o = StubServer.ok();
            o.add("content", content);
            return o;
        });

        s.route("POST", "/content/(\\w+)/(\\d+)/comments", true, c -> {
            String table = table(c.path.group(1));
            item(s, table, c.path.group(2));
            String message = c.s("message");
            if (message == null || message.trim().isEmpty()) return StubServer.fail("El comentario está vacío");
            JsonObject m = new JsonObject();
            int id = s.nextId("comments");
            m.addProperty("id", id);
            m.addProperty("table", table);
            m.addProperty("contentId", c.path.group(2));
            m.addProperty("userId", userId(c));
            m.addProperty("message", message.trim());
            m.addProperty("date", now());
            s.table("comments").add(m);
            JsonObject o = StubServer.ok();
            o.addProperty("id", String.valueOf(id));
            return o;
        });

        s.route("DELETE", "/content/(\\w+)/(\\d+)/comments/(\\d+)", true, c -> {
            String table = table(c.path.group(1));
            for (JsonObject m : comments(s, table, c.path.group(2)))
                if (m.get("id").getAsInt() == c.group(3)) {
                    if (m.get("userId").getAsInt() != userId(c)) return StubServer.fail("Solo puedes borrar tus comentarios");
                    s.table("comments").remove(m);
                    return StubServer.ok();
                }
            throw new StubServer.Status(404, "No existe el comentario");
        });

        s.route("POST", "/users/event", true, c -> {
            String id = c.s("idEvent");
            item(s, "events", id);
            if (markOf(s, "userEvents", "events", id, userId(c)) == null) s.table("userEvents").add(mark("events", id, userId(c)));
            return StubServer.ok();
        });

        s.route("DELETE", "/users/event/(\\d+)", true, c -> {
            JsonObject m = markOf(s, "userEvents", "events", c.path.group(1), userId(c));
            if (m == null) return StubServer.fail("El evento no está en tu calendario");
            s.table("userEvents").remove(m);
            return StubServer.ok();
        });

        s.route("POST", "/users/raffle/(\\d+)", true, c -> {
            JsonObject raffle = item(s, "raffles", c.path.group(1));
            if (!current("raffles", raffle)) return StubServer.fail("El sorteo ya terminó");
            if (markOf(s, "userRaffles", "raffles", c.path.group(1), userId(c)) != null) return StubServer.fail("Ya participas en este sorteo");
            s.table("userRaffles").add(mark("raffles", c.path.group(1), userId(c)));
            JsonObject o = StubServer.ok();
            int winner = 0;
            // A real-time raffle (type 3) draws at once: the entrant wins while prizes are left.
            if (num(raffle, "raffle_type") == 3 && num(raffle, "prizes") > 0) {
                raffle.addProperty("prizes", num(raffle, "prizes") - 1);
                if (!raffle.has("winners")) raffle.add("winners", new JsonArray());
                raffle.getAsJsonArray("winners").add(userId(c));
                winner = 1;
            }
            o.addProperty("isWinner", winner);
            return o;
        });

        s.route("DELETE", "/users/raffle/(\\d+)", true, c -> {
            JsonObject raffle = item(s, "raffles", c.path.group(1));
            if (num(raffle, "raffle_type") == 3) return StubServer.fail("No puedes dejar un sorteo instantáneo");
            JsonObject m = markOf(s, "userRaffles", "raffles", c.path.group(1), userId(c));
            if (m == null) return StubServer.fail("No participas en este sorteo");
            s.table("userRaffles").remove(m);
            return StubServer.ok();
        });
    }
}
