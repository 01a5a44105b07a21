/*
 * Part of the stand-in for the app's REST server (see StubServer): notifications and push.
 * Each notification belongs to one user ("userId"); the list is newest first, 10 a page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NotificationRoutes {

    static boolean mine(JsonObject n, JsonObject user) {
        return n.get("userId").getAsInt() == user.get("id").getAsInt();
    }

    /** The signed-in user's notification with that id, or null. */
    static JsonObject own(StubServer s, StubServer.Call c) {
        JsonObject n = s.byId("notifications", c.group(1));
        return n != null && mine(n, c.user) ? n : null;
    }

    static void install(final StubServer s) {
        s.route("GET", "/users/push/list/(\\d+)", true, c -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : s.table("notifications"))
                if (mine(e.getAsJsonObject(), c.user)) found.add(e);
            found.sort((a, b) -> Long.compare(b.getAsJsonObject().get("updatedAt").getAsLong(), a.getAsJsonObject().get("updatedAt").getAsLong()));
            return Routes.page(found, c.group(1));
        });

        s.route("POST", "/push/read/(\\d+)", true, c -> {
            JsonObject n = own(s, c);
            if (n == null) return StubServer.fail("No existe la notificación");
            n.addProperty("read", true);
            return StubServer.ok();
        });

        s.route("DELETE", "/push/all", true, c -> {
            JsonArray t = s.table("notifications");
            for (int i = t.size() - 1; i >= 0; i--)
                if (mine(t.get(i).getAsJsonObject(), c.user)) t.remove(i);
            return StubServer.ok();
        });

        s.route("DELETE", "/push/(\\d+)", true, c -> {
            JsonObject n = own(s, c);
            if (n == null) return StubServer.fail("No existe la notificación");
            s.table("notifications").remove(n);
            return StubServer.ok();
        });
    }
}
