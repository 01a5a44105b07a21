/*
 * Part of the stand-in for the app's REST server (see StubServer): the wall and meetings. Both keep posts
 * (tables wall and meetings) with their text, tagged users and pictures; the pictures that the app sends as
 * data:image/jpeg;base64,... are stored and served back as /files/... URLs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

class WallRoutes {

    static final int VIEW_ONLY_TAGGED = 2;

    static String id(JsonObject o) {
        return Routes.text(o, "id");
    }

    static int author(JsonObject post) {
        return post.getAsJsonObject("user").get("id").getAsInt();
    }

    /** A post tagged "only for the tagged people" is seen by its author and by them alone. */
    static boolean visible(JsonObject post, JsonObject user) {
        if (!post.has("view_type") || post.get("view_type").getAsInt() != VIEW_ONLY_TAGGED) return true;
        if (author(post) == user.get("id").getAsInt()) return true;
        for (JsonElement e : post.getAsJsonArray("users"))
            if (e.getAsString().equals(id(user))) return true;
        return false;
    }

    static JsonObject post(StubServer s, String table, String id, JsonObject user) {
        JsonObject o = item(s, table, id);
        if (!visible(o, user)) throw new StubServer.Status(404, "No existe la publicación " + id);
        return o;
    }

    /** The author as the posts carry it. */
    static JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"id", "first_name", "last_name", "full_name", "avatar"})
            if (u.has(f)) p.add(f, u.get(f));
        return p;
    }

    static long num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static JsonObject item(StubServer s, String table, String id) {
        JsonObject o = id.matches("\\d{1,9}") ? s.byId(table, Integer.parseInt(id)) : null;
        if (o == null) throw new StubServer.Status(404, "No existe la publicación " + id);
        return o;
    }

    /** Users of a state table's marks {table, id, user} (likes, favorites: ContentRoutes keeps them). */
    static List<Integer> marks(StubServer s, String state, String table, String id) {
        List<Integer> found = new ArrayList<>();
        for (JsonElement e : s.table(state)) {
            JsonObject m = e.getAsJsonObject();
            if (Routes.text(m, "table").equals(table) && Routes.text(m, "id").equals(id)) found.add(m.get("user").getAsInt());
        }
        return found;
    }

    /** A post as the signed-in user sees it: likes and comments kept by ContentRoutes, and the user's own flags. */
    static JsonObject view(StubServer s, String table, JsonObject post, JsonObject user) {
        JsonObject o = post.deepCopy();
        String id = id(post);
        List<Integer> likers = marks(s, "likes", table, id);
        JsonArray usersLike = new JsonArray();
        for (int u : likers) if (s.byId("users", u) != null) usersLike.add(Routes.publicUser(s.byId("users", u)));
        int comments = 0;
        for (JsonElement e : s.table("comments"))
            if (Routes.text(e.getAsJsonObject(), "table").equals(table) && Routes.text(e.getAsJsonObject(), "contentId").equals(id)) comments++;
        o.addProperty("likes_count", likers.size());
        o.addProperty("user_liked", likers.contains(user.get("id").getAsInt()));
        o.add("users_like", usersLike);
        o.addProperty("comment_count", comments);
        o.addProperty("user_favorite", marks(s, "favorites", table, id).contains(user.get("id").getAsInt()));
        // The author and the tagged people as they are now, with all that the people list shows.
        JsonObject author = s.byId("users", author(post));
        if (author != null) o.add("user", Routes.publicUser(author));
        JsonArray related = new JsonArray();
        for (JsonElement e : post.getAsJsonArray("users"))
            if (s.byId("users", e.getAsInt()) != null) related.add(Routes.publicUser(s.byId("users", e.getAsInt())));
        o.add("related_users", related);
        return o;
    }

    static void countPost(JsonObject user, int delta) {
        JsonObject count = user.getAsJsonObject("countData");
        if (count == null) user.add("countData", count = new JsonObject());
        count.addProperty("wall", (count.has("wall") ? count.get("wall").getAsInt() : 0) + delta);
    }

    /** Stores a base64 picture as a served file; returns its path. */
    static String putImage(StubServer s, String name, String base64) {
        try {
            return s.putFile(name, Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException ex) {
            throw new StubServer.Status(400, "Imagen no válida");
        }
    }

    /** Stores the body's data URIs as files and adds them to the post's gallery, or with replace makes them its gallery; a body with none leaves it. */
    static void addImages(StubServer s, String table, JsonObject post, JsonObject body, boolean replace) {
        JsonArray media = post.has("multimedia") ? post.getAsJsonArray("multimedia") : new JsonArray();
        // Numbers go on after the old pictures', so that no URL comes back with other bytes.
        int n = 1;
        for (JsonElement m : media) n = Math.max(n, m.getAsJsonObject().get("id").getAsInt() + 1);
        boolean images = body.has("images") && body.get("images").isJsonArray() && body.getAsJsonArray("images").size() > 0;
        if (replace && images) media = new JsonArray();
        post.add("multimedia", media);
        if (!images) return;
        for (JsonElement e : body.getAsJsonArray("images")) {
            String uri = e.getAsString();
            int comma = uri.indexOf(',');
            if (!uri.startsWith("data:image/") || comma < 0) throw new StubServer.Status(400, "Imagen no válida");
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(n));
            m.addProperty("type", "image");
            m.addProperty("url", putImage(s, table + "-" + id(post) + "-" + n++ + ".jpg", uri.substring(comma + 1)));
            media.add(m);
        }
        post.addProperty("image_url", media.size() > 0 ? Routes.text(media.get(0).getAsJsonObject(), "url") : "");
    }

    static void install(final StubServer s) {
        for (final String table : new String[]{"wall", "meetings"}) {

            s.route("GET", "/content/" + table + "/list/(\\d+)", true, c -> {
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement e : s.table(table))
                    if (visible(e.getAsJsonObject(), c.user)) found.add(view(s, table, e.getAsJsonObject(), c.user));
                found.sort(Comparator.comparingLong((JsonElement e) -> num(e.getAsJsonObject(), "created_at"))
                        .thenComparingInt(e -> e.getAsJsonObject().get("id").getAsInt()).reversed());
                return Routes.page(found, c.group(1));
            });

            s.route("GET", "/content/" + table + "/(\\d+)", true, c -> {
                JsonObject o = StubServer.ok();
                o.add("content", view(s, table, post(s, table, c.path.group(1), c.user), c.user));
                return o;
            });

            // A new post, or with the id of one's own post, its new text, people and pictures (added on the wall,
            // all of them for a meeting).
            s.route("POST", "/content/" + table, true, c -> {
                String title = c.s("title") == null ? "" : c.s("title").trim();
                String content = c.s("content") == null ? "" : c.s("content").trim();
                if (title.isEmpty() || content.isEmpty()) throw new StubServer.Status(400, "Falta el título o el texto");
                JsonObject post;
                boolean isNew = c.s("id") == null;
                if (isNew) {
                    post = new JsonObject();
                    post.addProperty("id", s.nextId(table));
                    if (table.equals("wall")) post.addProperty("type", 7);
                    post.addProperty("created_at", System.currentTimeMillis() / 1000);
                    post.add("user", person(c.user));
                } else {
                    post = post(s, table, c.s("id"), c.user);
                    if (author(post) != c.user.get("id").getAsInt())
                        throw new StubServer.Status(403, "Solo el autor puede editar la publicación");
                }
                post.addProperty("title", title);
                post.addProperty("content", content);
                post.addProperty("description", content);
                post.addProperty("short_description", content.length() > 60 ? content.substring(0, 60) : content);
                post.addProperty("view_type", c.body.has("view_type") ? c.body.get("view_type").getAsInt() : 1);
                if (isNew) post.addProperty("wall_type", c.body.has("wall_type") ? c.body.get("wall_type").getAsInt() : 1);
                JsonArray ids = new JsonArray();
                JsonArray related = new JsonArray();
                if (c.body.has("users")) for (JsonElement e : c.body.getAsJsonArray("users")) {
                    JsonObject u = s.byId("users", e.getAsInt());
                    if (u == null) throw new StubServer.Status(400, "No existe el usuario " + e.getAsString());
                    if (u == c.user || ids.contains(new com.google.gson.JsonPrimitive(e.getAsString()))) continue;
                    ids.add(e.getAsString());
                    related.add(person(u));
                }
                post.add("users", ids);
                post.add("related_users", related);
                addImages(s, table, post, c.body, !isNew && table.equals("meetings"));
                if (isNew) {
                    s.table(table).add(post);
                    countPost(c.user, 1);
                }
                JsonObject o = StubServer.ok();
                o.add("content", view(s, table, post, c.user));
                return o;
            });

            s.route("DELETE", "/content/" + table + "/(\\d+)", true, c -> {
                JsonObject post = post(s, table, c.path.group(1), c.user);
                if (author(post) != c.user.get("id").getAsInt())
                    throw new StubServer.Status(403, "Solo el autor puede eliminar la publicación");
                s.table(table).remove(post);
                countPost(c.user, -1);
                return StubServer.ok();
            });
        }
    }
}
