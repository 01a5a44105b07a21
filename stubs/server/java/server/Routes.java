/*
 * Part of the stand-in for the app's REST server (see StubServer): the paths that the app calls and
 * what each one does to the state.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Routes {

    static JsonObject publicUser(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        u.remove("resetCode");
        return u;
    }

    static JsonObject userByEmail(StubServer s, String email) {
        for (JsonElement e : s.table("users"))
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email == null ? "" : email.trim()))
                return e.getAsJsonObject();
        return null;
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
            o.add("events", s.table("userEvents").deepCopy());
            o.add("raffles", s.table("userRaffles").deepCopy());
            return o;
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
