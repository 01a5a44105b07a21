/*
 * Part of the stand-in for the app's REST server (see StubServer): the paths that the app calls and
 * what each one does to the state.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class Routes {

    static JsonObject publicUser(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        u.remove("resetCode");
        return u;
    }

    static JsonObject grantedAnswer(int granted) {
        JsonObject o = new JsonObject();
        o.addProperty("result", granted > 0);
        o.addProperty("user_points", granted);
        if (granted == 0) o.addProperty("code", 2);
        return o;
    }

    static JsonObject userByEmail(StubServer s, String email) {
        for (JsonElement e : s.table("users"))
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim()))
                return e.getAsJsonObject();
        return null;
    }

    static final int PAGE = 10;

    /** One page (from 1) of a list, as {result, content, morePages}. */
    static JsonObject page(List<JsonElement> all, int page) {
        JsonObject o = StubServer.ok();
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && i < page * PAGE; i++) content.add(all.get(i));
        o.add("content", content);
        o.addProperty("morePages", page * PAGE < all.size());
        return o;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonObject() ? text(e.getAsJsonObject(), "name") : e.getAsString();
    }

    static boolean in(List<String> ids, JsonObject user, String field) {
        return ids == null || ids.isEmpty() || (user.has(field) && ids.contains(user.getAsJsonObject(field).get("id").getAsString()));
    }

    static void install(final StubServer s) {
        s.route("GET", "/version.json", false, c -> s.doc("version"));

        s.route("GET", "/app/config", false, c -> {
            JsonObject o = StubServer.ok();
            o.add("config", s.doc("config").deepCopy());
            Integer id;
            synchronized (s.sessions) {
                id = s.sessions.get(c.headers.get("token"));
            }
            o.addProperty("userIsLogged", id != null);
            return o;
        });

        s.route("POST", "/app/installation", true, c -> {
            JsonObject inst = c.body.deepCopy();
            inst.addProperty("userId", c.user.get("id").getAsInt());
            s.table("installations").add(inst);
            s.log("installation stored: " + inst);
            return StubServer.ok();
        });

        s.route("POST", "/users/login", false, c -> {
            JsonObject user = userByEmail(s, c.s("email"));
            if (user == null || !user.get("password").getAsString().equals(c.s("password")))
                return StubServer.fail("Usuario o contraseña incorrectos");
            JsonObject o = StubServer.ok();
            String token = s.newToken(user);
            o.addProperty("token", token);
            o.addProperty("sessionId", token);
            o.add("user", publicUser(user));
            o.add("events", ContentRoutes.ofUser(s, "userEvents", user));
            o.add("raffles", ContentRoutes.ofUser(s, "userRaffles", user));
            return o;
        });

        s.route("GET", "/users/list(?:/(\\d+))?", true, c -> {
            List<JsonElement> found = new ArrayList<>();
            String filter = c.q("filter");
            List<String> values = c.query.get("values[]");
            String q = c.q("q") == null ? "" : c.q("q").trim().toLowerCase();
            for (JsonElement e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (filter != null && (values == null || !values.contains(text(u, "id".equals(filter) ? "id" : "chatid")))) continue;
                if ("true".equals(c.q("image")) && text(u, "avatar").isEmpty()) continue;
                if ("1".equals(c.q("hasChatId")) && text(u, "chatid").isEmpty()) continue;
                if (!in(c.query.get("company[]"), u, "company") || !in(c.query.get("area[]"), u, "area") || !in(c.query.get("position[]"), u, "job_role")) continue;
                if (!q.isEmpty() && !(text(u, "full_name") + " " + text(u, "email") + " " + text(u, "area") + " " + text(u, "job_role")).toLowerCase().contains(q)) continue;
                found.add(PeopleRoutes.seenBy(s, c.user, u));
            }
            String sort = c.q("sort");
            if (sort != null) {
                final String field = "fullName".equals(sort) ? "full_name" : "lastName".equals(sort) ? "last_name" : sort;
                found.sort(Comparator.comparing(e -> text(e.getAsJsonObject(), field).toLowerCase()));
                if ("DESC".equalsIgnoreCase(c.q("order"))) java.util.Collections.reverse(found);
            }
            if (c.path.group(1) != null) return page(found, c.group(1));
            JsonObject o = StubServer.ok();
            o.add("content", new com.google.gson.Gson().toJsonTree(found));
            return o;
        });

        s.route("PATCH", "/users/?", true, c -> {
            JsonObject changes;
            try {
                changes = new JsonParser().parse(c.raw).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new StubServer.Status(400, "El cuerpo no es un JSON válido");
            }
            for (String locked : new String[]{"id", "email", "password", "points", "stars"}) changes.remove(locked);
            // A new avatar comes as a base64 picture, stored as the wall's pictures are and answered as its URL.
            if (changes.has("avatar"))
                changes.addProperty("avatar", WallRoutes.putImage(s, "avatar-" + c.user.get("id") + "-" + s.files.size() + ".png", changes.get("avatar").getAsString()));
            for (java.util.Map.Entry<String, JsonElement> m : changes.entrySet()) c.user.add(m.getKey(), m.getValue());
            JsonObject o = StubServer.ok();
            o.add("user", publicUser(c.user));
            return o;
        });

        s.route("POST", "/users/points", true, c -> {
            // Each content, type and social network grants points once to each user.
            String key = c.user.get("id") + "/" + c.s("type") + "/" + c.s("id_content") + "/" + c.s("social");
            for (JsonElement e : s.table("pointsGranted"))
                if (e.getAsString().equals(key)) return grantedAnswer(0);
            s.table("pointsGranted").add(key);
            int granted = "game_memory".equals(c.s("type")) ? 50 : 10;
            c.user.addProperty("points", c.user.get("points").getAsDouble() + granted);
            return grantedAnswer(granted);
        });

        s.route("GET", "/users/update", true, c -> {
            JsonObject o = StubServer.ok();
            o.add("user", publicUser(c.user));
            return o;
        });

        s.route("POST", "/users/password/reset", false, c -> {
            JsonObject user = userByEmail(s, c.s("email"));
            if (user == null) return StubServer.fail("No existe un usuario con ese email");
            String code = String.format("%06d", s.random.nextInt(1000000));
            user.addProperty("resetCode", code);
            // The e-mail that would carry the code goes to the log.
            s.log("reset code for " + user.get("email").getAsString() + ": " + code);
            return StubServer.ok();
        });

        s.route("POST", "/users/password/set", false, c -> {
            JsonObject user = userByEmail(s, c.s("email"));
            JsonElement code = user == null ? null : user.get("resetCode");
            if (code == null || !code.getAsString().equals(c.s("passwordCode")))
                return StubServer.fail("El código no es válido");
            user.addProperty("password", c.s("password"));
            user.remove("resetCode");
            return StubServer.ok();
        });

        s.route("POST", "/users/password/change", true, c -> {
            if (!c.user.get("password").getAsString().equals(c.s("oldPassword")))
                return StubServer.fail("La contraseña actual no es correcta");
            c.user.addProperty("password", c.s("newPassword"));
            JsonObject o = StubServer.ok();
            o.add("user", publicUser(c.user));
            return o;
        });
    }
}
