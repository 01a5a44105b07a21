/*
 * Part of the stand-in for the app's REST server (see StubServer): the chat, i.e. the server side of the QuickBlox
 * stand-in (stubs/quickblox). Chat users with login/password, sessions by the "QB-Token" header, dialogs (2 group,
 * 3 private) with per-user names, last messages and unread counts, messages with read marks, each user's inbox of
 * new messages and system messages (emptied when asked), files and push subscriptions.
 * Seeds: chatUsers.json, chatDialogs.json, chatMessages.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

class ChatRoutes {

    static final int GROUP = 2;
    static final int PRIVATE = 3;

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The chat user of the call's session ("QB-Token" header, or ?token= for downloads). */
    static int me(StubServer s, StubServer.Call c) {
        JsonObject session = session(s, c.headers.containsKey("qb-token") ? c.headers.get("qb-token") : c.q("token"));
        if (session == null || !session.has("user_id")) throw new StubServer.Status(401, "Sesión de chat no válida");
        return session.get("user_id").getAsInt();
    }

    static JsonObject session(StubServer s, String token) {
        for (JsonElement e : s.table("chatSessions"))
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject bind(StubServer s, StubServer.Call c, JsonObject user) {
        JsonObject session = session(s, c.headers.get("qb-token"));
        if (session == null) throw new StubServer.Status(401, "Sesión de chat no válida");
        session.addProperty("user_id", user.get("id").getAsInt());
        JsonObject u = user.deepCopy();
        u.remove("password");
        return u;
    }

    static JsonObject find(StubServer s, String table, String field, JsonElement value) {
        for (JsonElement e : s.table(table))
            if (value != null && value.equals(e.getAsJsonObject().get(field))) return e.getAsJsonObject();
        return null;
    }

    static List<Integer> occupants(JsonObject d) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("occupants_ids")) ids.add(e.getAsInt());
        return ids;
    }

    static boolean hidden(JsonObject d, int me) {
        return d.has("hidden_for") && d.getAsJsonArray("hidden_for").contains(new JsonPrimitive(me));
    }

    /** The dialog, which the user must be in. */
    static JsonObject dialog(StubServer s, String id, int me) {
        JsonObject d = find(s, "chatDialogs", "id", new JsonPrimitive(id));
        if (d == null) throw new StubServer.Status(404, "No existe el diálogo " + id);
        if (!occupants(d).contains(me)) throw new StubServer.Status(403, "No participas en el diálogo " + id);
        return d;
    }

    static List<JsonObject> messages(StubServer s, String dialogId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("chatMessages"))
            if (e.getAsJsonObject().get("dialog_id").getAsString().equals(dialogId)) list.add(e.getAsJsonObject());
        // Oldest first; messages of the same second keep the order in which they were stored.
        list.sort(Comparator.comparingLong(m -> m.get("date_sent").getAsLong()));
        return list;
    }

    /** The part of the list that the call's skip and limit (100 if not given) ask for. */
    static JsonArray page(StubServer.Call c, List<JsonObject> list) {
        int skip = c.q("skip") == null ? 0 : Integer.parseInt(c.q("skip"));
        int limit = c.q("limit") == null ? 100 : Integer.parseInt(c.q("limit"));
        JsonArray out = new JsonArray();
        for (int i = skip; i < list.size() && i < skip + limit; i++) out.add(list.get(i));
        return out;
    }

    static boolean read(JsonObject m, int me) {
        return m.get("sender_id").getAsInt() == me || m.getAsJsonArray("read_ids").contains(new JsonPrimitive(me));
    }

    static int unread(StubServer s, String dialogId, int me) {
        int n = 0;
        for (JsonObject m : messages(s, dialogId)) if (!read(m, me)) n++;
        return n;
    }

    /** The dialog as the user sees it: a private one is named after the other person. */
    static JsonObject view(StubServer s, JsonObject d, int me) {
        JsonObject o = new JsonObject();
        String id = d.get("id").getAsString();
        o.addProperty("id", id);
        o.add("type", d.get("type"));
        String name = d.get("name").getAsString();
        if (d.get("type").getAsInt() == PRIVATE)
            for (int other : occupants(d))
                if (other != me) {
                    JsonObject u = find(s, "chatUsers", "id", new JsonPrimitive(other));
                    name = u == null ? "" : u.get("full_name").getAsString();
                }
        o.addProperty("name", name);
        o.add("occupants_ids", d.get("occupants_ids").deepCopy());
        o.add("user_id", d.get("user_id"));
        List<JsonObject> all = messages(s, id);
        JsonObject last = all.isEmpty() ? null : all.get(all.size() - 1);
        if (last != null) {
            JsonElement body = last.get("body");
            o.addProperty("last_message", body == null || body.isJsonNull() ? "" : body.getAsString());
            o.add("last_message_date_sent", last.get("date_sent"));
            o.add("last_message_user_id", last.get("sender_id"));
        }
        o.addProperty("unread_messages_count", unread(s, id, me));
        o.add("data", d.has("data") ? d.get("data") : new JsonObject());
        return o;
    }

    /**
     * The new id is the prefix plus one more than the largest number in use, so "d1" and "d2" give
     * "d3", unlike QuickBlox, whose dialog and message ids are 24-character hexadecimal strings.
     */
    static String nextId(StubServer s, String table, String prefix) {
        int max = 0;
        for (JsonElement e : s.table(table))
            max = Math.max(max, Integer.parseInt(e.getAsJsonObject().get("id").getAsString().substring(prefix.length())));
        return prefix + (max + 1);
    }

    static void deliver(StubServer s, int to, String kind, JsonObject message) {
        JsonObject item = new JsonObject();
        item.addProperty("user_id", to);
        item.addProperty("kind", kind);
        item.add("message", message.deepCopy());
        s.table("chatInbox").add(item);
    }

    static JsonObject login(StubServer s, String login, String password) {
        JsonObject u = find(s, "chatUsers", "login", login == null ? null : new JsonPrimitive(login));
        if (u == null || !String.valueOf(password).equals(u.get("password").getAsString()))
            throw new StubServer.Status(401, "Login o contraseña de chat incorrectos");
        return u;
    }

    static void install(final StubServer s) {
        // Any caller gets a new token here, with no application credentials or signature, unlike
        // QuickBlox, whose session call needs a signed application key.
        s.route("POST", "/chat/session", false, c -> {
            JsonObject session = new JsonObject();
            session.addProperty("token", UUID.randomUUID().toString());
            s.table("chatSessions").add(session);
            JsonObject o = new JsonObject();
            o.add("token", session.get("token"));
            return o;
        });

        // Any password is accepted here, even an empty one, unlike QuickBlox, which refuses
        // passwords shorter than eight characters.
        s.route("POST", "/chat/users", false, c -> {
            if (session(s, c.headers.get("qb-token")) == null) throw new StubServer.Status(401, "Sesión de chat no válida");
            String login = c.s("login");
            if (login == null || login.trim().isEmpty()) throw new StubServer.Status(422, "Falta el login");
            if (find(s, "chatUsers", "login", new JsonPrimitive(login)) != null)
                throw new StubServer.Status(422, "El login ya está en uso");
            JsonObject u = new JsonObject();
            u.addProperty("id", Math.max(s.nextId("chatUsers"), 101));
            u.addProperty("login", login);
            u.addProperty("password", c.s("password") == null ? "" : c.s("password"));
            u.addProperty("full_name", c.s("full_name") == null ? "" : c.s("full_name"));
            s.table("chatUsers").add(u);
            return bind(s, c, u);
        });

        s.route("POST", "/chat/users/login", false, c -> bind(s, c, login(s, c.s("login"), c.s("password"))));

        s.route("POST", "/chat/connect", false, c -> {
            int me = me(s, c);
            JsonObject u = find(s, "chatUsers", "id", c.body.get("id"));
            if (u == null || u.get("id").getAsInt() != me || !u.get("password").getAsString().equals(c.s("password")))
                throw new StubServer.Status(401, "No se pudo conectar al chat");
            return bind(s, c, u);
        });

        s.route("GET", "/chat/dialogs", false, c -> {
            int me = me(s, c);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.table("chatDialogs")) {
                JsonObject d = e.getAsJsonObject();
                if (!occupants(d).contains(me) || hidden(d, me)) continue;
                if (c.q("type") != null && !c.q("type").equals(d.get("type").getAsString())) continue;
                list.add(view(s, d, me));
            }
            final String sort = c.q("sort_desc");
            if (sort != null)
                list.sort(Comparator.comparingLong((JsonObject d) -> d.has(sort) ? d.get(sort).getAsLong() : 0).reversed());
            return page(c, list);
        });

        s.route("POST", "/chat/dialogs", false, c -> {
            int me = me(s, c);
            int type = c.body.has("type") ? c.body.get("type").getAsInt() : GROUP;
            List<Integer> ids = new ArrayList<>();
            ids.add(me);
            if (c.body.has("occupants_ids"))
                for (JsonElement e : c.body.getAsJsonArray("occupants_ids"))
                    if (!ids.contains(e.getAsInt())) ids.add(e.getAsInt());
            for (int id : ids)
                if (find(s, "chatUsers", "id", new JsonPrimitive(id)) == null)
                    throw new StubServer.Status(422, "No existe el usuario de chat " + id);
            if (type == PRIVATE) {
                if (ids.size() != 2) throw new StubServer.Status(422, "Un chat privado es entre dos personas");
                for (JsonElement e : s.table("chatDialogs")) {
                    JsonObject d = e.getAsJsonObject();
                    if (d.get("type").getAsInt() == PRIVATE && new HashSet<>(occupants(d)).equals(new HashSet<>(ids))) {
                        d.remove("hidden_for");
                        return view(s, d, me);
                    }
                }
            } else if (c.s("name") == null || c.s("name").trim().isEmpty()) {
                throw new StubServer.Status(422, "Un grupo necesita un nombre");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", nextId(s, "chatDialogs", "d"));
            d.addProperty("name", type == PRIVATE || c.s("name") == null ? "" : c.s("name"));
            d.addProperty("type", type);
            JsonArray occ = new JsonArray();
            for (int id : ids) occ.add(id);
            d.add("occupants_ids", occ);
            d.addProperty("user_id", me);
            d.add("data", c.body.has("data") && c.body.get("data").isJsonObject() ? c.body.get("data") : new JsonObject());
            s.table("chatDialogs").add(d);
            return view(s, d, me);
        });

        s.route("GET", "/chat/dialogs/([^/]+)", false, c -> {
            int me = me(s, c);
            return view(s, dialog(s, c.path.group(1), me), me);
        });

        s.route("PUT", "/chat/dialogs/([^/]+)", false, c -> {
            int me = me(s, c);
            JsonObject d = find(s, "chatDialogs", "id", new JsonPrimitive(c.path.group(1)));
            // One who has just left a group may still rename it for the others, as the app does after leaving.
            boolean left = d != null && d.has("left_ids") && d.getAsJsonArray("left_ids").contains(new JsonPrimitive(me));
            if (!left) d = dialog(s, c.path.group(1), me);
            if (d.get("type").getAsInt() == PRIVATE) throw new StubServer.Status(403, "Un chat privado no se renombra");
            if (c.s("name") != null) d.addProperty("name", c.s("name"));
            return view(s, d, me);
        });

        s.route("DELETE", "/chat/dialogs/([^/]+)", false, c -> {
            int me = me(s, c);
            JsonObject d = dialog(s, c.path.group(1), me);
            if ("true".equals(c.q("force"))) {
                if (d.get("user_id").getAsInt() != me) throw new StubServer.Status(403, "Solo quien creó el diálogo lo borra para todos");
                s.table("chatDialogs").remove(d);
                for (Iterator<JsonElement> i = s.table("chatMessages").iterator(); i.hasNext(); )
                    if (i.next().getAsJsonObject().get("dialog_id").getAsString().equals(c.path.group(1))) i.remove();
            } else if (d.get("type").getAsInt() == PRIVATE) {
                // A private chat is hidden for the user until a new message comes.
                if (!d.has("hidden_for")) d.add("hidden_for", new JsonArray());
                d.getAsJsonArray("hidden_for").add(me);
            } else {
                d.getAsJsonArray("occupants_ids").remove(new JsonPrimitive(me));
                if (!d.has("left_ids")) d.add("left_ids", new JsonArray());
                d.getAsJsonArray("left_ids").add(me);
            }
            return StubServer.ok();
        });

        s.route("GET", "/chat/dialogs/([^/]+)/messages", false, c -> {
            int me = me(s, c);
            List<JsonObject> all = messages(s, dialog(s, c.path.group(1), me).get("id").getAsString());
            // Serving the history marks the dialog's messages read for the user, as QuickBlox's message list does.
            for (JsonObject m : all) if (!read(m, me)) m.getAsJsonArray("read_ids").add(me);
            if ("date_sent".equals(c.q("sort_desc"))) java.util.Collections.reverse(all);
            return page(c, all);
        });

        s.route("POST", "/chat/dialogs/([^/]+)/messages", false, c -> {
            int me = me(s, c);
            JsonObject d = dialog(s, c.path.group(1), me);
            boolean attachments = c.body.has("attachments") && c.body.getAsJsonArray("attachments").size() > 0;
            String body = c.s("body");
            if ((body == null || body.trim().isEmpty()) && !attachments)
                throw new StubServer.Status(422, "El mensaje está vacío");
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId(s, "chatMessages", "m"));
            m.addProperty("dialog_id", d.get("id").getAsString());
            if (body != null) m.addProperty("body", body);
            m.addProperty("sender_id", me);
            if (c.body.has("recipient_id")) m.add("recipient_id", c.body.get("recipient_id"));
            m.addProperty("date_sent", c.body.has("date_sent") && c.body.get("date_sent").getAsLong() > 0 ? c.body.get("date_sent").getAsLong() : now());
            m.addProperty("markable", c.body.has("markable") && c.body.get("markable").getAsBoolean());
            m.add("attachments", attachments ? c.body.get("attachments") : new JsonArray());
            m.add("properties", c.body.has("properties") ? c.body.get("properties") : new JsonObject());
            JsonArray readIds = new JsonArray();
            readIds.add(me);
            m.add("read_ids", readIds);
            s.table("chatMessages").add(m);
            d.remove("hidden_for");
            for (int to : occupants(d)) if (to != me) deliver(s, to, "messages", m);
            return m;
        });

        s.route("PUT", "/chat/dialogs/([^/]+)/read", false, c -> {
            int me = me(s, c);
            JsonObject d = dialog(s, c.path.group(1), me);
            List<String> ids = null;
            if (c.raw.startsWith("[")) {
                ids = new ArrayList<>();
                for (JsonElement e : new JsonParser().parse(c.raw).getAsJsonArray()) ids.add(e.getAsString());
            }
            for (JsonObject m : messages(s, d.get("id").getAsString()))
                if ((ids == null || ids.contains(m.get("id").getAsString())) && !read(m, me))
                    m.getAsJsonArray("read_ids").add(me);
            return StubServer.ok();
        });

        s.route("GET", "/chat/unread", false, c -> {
            int me = me(s, c);
            List<String> only = c.q("chat_dialog_ids") == null ? null : Arrays.asList(c.q("chat_dialog_ids").split(","));
            JsonObject o = new JsonObject();
            int total = 0;
            for (JsonElement e : s.table("chatDialogs")) {
                JsonObject d = e.getAsJsonObject();
                String id = d.get("id").getAsString();
                if (!occupants(d).contains(me) || (only != null && !only.contains(id))) continue;
                int n = unread(s, id, me);
                if (only != null) o.addProperty(id, n);
                total += n;
            }
            o.addProperty("total", total);
            return o;
        });

        // In this stub, system messages go over REST into the recipient's inbox, whereas QuickBlox
        // sends them only over its XMPP chat connection.
        s.route("POST", "/chat/system", false, c -> {
            int me = me(s, c);
            JsonElement to = c.body.get("recipient_id");
            if (to == null || find(s, "chatUsers", "id", to) == null)
                throw new StubServer.Status(422, "No existe el destinatario");
            JsonObject m = c.body.deepCopy();
            m.addProperty("id", UUID.randomUUID().toString());
            m.addProperty("sender_id", me);
            m.addProperty("date_sent", now());
            deliver(s, to.getAsInt(), "system", m);
            return StubServer.ok();
        });

        // Clients poll here for new messages and system messages, and each one is removed once
        // served, whereas QuickBlox pushes them to a connected client over XMPP.
        s.route("GET", "/chat/inbox", false, c -> {
            int me = me(s, c);
            JsonObject o = new JsonObject();
            o.add("messages", new JsonArray());
            o.add("system", new JsonArray());
            for (Iterator<JsonElement> i = s.table("chatInbox").iterator(); i.hasNext(); ) {
                JsonObject item = i.next().getAsJsonObject();
                if (item.get("user_id").getAsInt() != me) continue;
                o.getAsJsonArray(item.get("kind").getAsString()).add(item.get("message"));
                i.remove();
            }
            return o;
        });

        s.route("POST", "/chat/files", false, c -> {
            me(s, c);
            if (c.bytes.length == 0) throw new StubServer.Status(422, "El archivo está vacío");
            JsonObject f = new JsonObject();
            int id = s.nextId("chatFiles");
            String name = c.q("name") == null ? "archivo" : c.q("name");
            f.addProperty("id", id);
            f.addProperty("uid", UUID.randomUUID().toString().replace("-", ""));
            f.addProperty("name", name);
            f.addProperty("public", "true".equals(c.q("public")));
            f.addProperty("path", s.putFile("chat-" + id + "-" + name, c.bytes));
            s.table("chatFiles").add(f);
            JsonObject o = new JsonObject();
            o.add("id", f.get("id"));
            o.add("uid", f.get("uid"));
            // A public file is also served without a session.
            if (f.get("public").getAsBoolean()) o.add("public_url", f.get("path"));
            return o;
        });

        s.route("GET", "/chat/files/([^/]+)/download/?", false, c -> {
            me(s, c);
            String key = c.path.group(1);
            JsonObject f = find(s, "chatFiles", key.matches("\\d+") ? "id" : "uid", key.matches("\\d+") ? new JsonPrimitive(Integer.parseInt(key)) : new JsonPrimitive(key));
            byte[] bytes;
            synchronized (s.files) {
                bytes = f == null ? null : s.files.get(f.get("path").getAsString().substring("/files/".length()));
            }
            if (bytes == null) throw new StubServer.Status(404, "No existe el archivo " + key);
            return bytes;
        });

        s.route("GET", "/chat/subscriptions(?:\\.json)?", false, c -> {
            int me = me(s, c);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("chatSubscriptions")) {
                JsonObject sub = e.getAsJsonObject();
                if (sub.get("user_id").getAsInt() != me) continue;
                JsonObject device = new JsonObject();
                device.add("udid", sub.get("udid"));
                device.addProperty("platform", "android");
                JsonObject item = new JsonObject();
                item.add("id", sub.get("id"));
                item.add("notification_channel", sub.get("notification_channel"));
                item.add("device", device);
                JsonObject o = new JsonObject();
                o.add("subscription", item);
                out.add(o);
            }
            return out;
        });

        // Only the udid and the gcm channel are checked here, whereas QuickBlox also needs the
        // device's push token and an environment to create a subscription.
        s.route("POST", "/chat/subscriptions", false, c -> {
            int me = me(s, c);
            if (c.s("udid") == null || !"gcm".equals(c.s("notification_channel")))
                throw new StubServer.Status(422, "Suscripción inválida");
            // One subscription per user and device: subscribing again replaces it.
            for (Iterator<JsonElement> i = s.table("chatSubscriptions").iterator(); i.hasNext(); ) {
                JsonObject sub = i.next().getAsJsonObject();
                if (sub.get("user_id").getAsInt() == me && sub.get("udid").getAsString().equals(c.s("udid"))) i.remove();
            }
            JsonObject sub = new JsonObject();
            sub.addProperty("id", s.nextId("chatSubscriptions"));
            sub.addProperty("user_id", me);
            sub.addProperty("udid", c.s("udid"));
            sub.addProperty("notification_channel", "gcm");
            s.table("chatSubscriptions").add(sub);
            return sub;
        });

        s.route("DELETE", "/chat/subscriptions/(\\d+)", false, c -> {
            int me = me(s, c);
            for (Iterator<JsonElement> i = s.table("chatSubscriptions").iterator(); i.hasNext(); ) {
                JsonObject sub = i.next().getAsJsonObject();
                if (sub.get("id").getAsInt() == c.group(1) && sub.get("user_id").getAsInt() == me) {
                    i.remove();
                    return StubServer.ok();
                }
            }
            throw new StubServer.Status(404, "No existe la suscripción " + c.group(1));
        });
    }
}
