/*
 * Part of the stand-in for the app's REST server (see StubServer): the directory, profiles, stars and birthdays.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class PeopleRoutes {

    static final String[] SORTS = {"fullName", "lastName", "area", "company", "job_role"};

    /** The user as others see it, with the signed-in user's favourite mark. */
    static JsonObject seenBy(StubServer s, JsonObject me, JsonObject user) {
        JsonObject u = Routes.publicUser(user);
        u.addProperty("user_favorite", me != null && isFavorite(s, me, user.get("id").getAsInt()));
        return u;
    }

    static boolean isFavorite(StubServer s, JsonObject me, int id) {
        return s.table("favoriteUsers").contains(new com.google.gson.JsonPrimitive(me.get("id").getAsInt() + "/" + id));
    }

    /** Seed stars carry days_ago (kept within this year) instead of a date, so the current ranking has entries. */
    static long createdAt(JsonObject star) {
        if (!star.has("created_at")) {
            long now = Instant.now().getEpochSecond();
            long yearStart = LocalDate.now(ZoneOffset.UTC).withDayOfYear(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC);
            star.addProperty("created_at", Math.max(yearStart, now - star.get("days_ago").getAsLong() * 86400));
        }
        return star.get("created_at").getAsLong();
    }

    static int yearOf(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(ZoneOffset.UTC).getYear();
    }

    /** The stars of a year (the current one when year is null) that pass the given test. */
    static List<JsonObject> stars(StubServer s, String year, java.util.function.Predicate<JsonObject> test) {
        int y = year == null ? LocalDate.now(ZoneOffset.UTC).getYear() : Integer.parseInt(year);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.table("stars")) {
            JsonObject star = e.getAsJsonObject();
            if (yearOf(createdAt(star)) == y && test.test(star)) found.add(star);
        }
        found.sort(Comparator.comparingLong(PeopleRoutes::createdAt).reversed());
        return found;
    }

    /** A star as the app reads it (UserStars): both users in full. */
    static JsonObject starOut(StubServer s, JsonObject me, JsonObject star) {
        JsonObject o = new JsonObject();
        o.addProperty("id", star.get("id").getAsInt());
        o.addProperty("comment", star.get("comment").getAsString());
        o.add("user", seenBy(s, me, s.byId("users", star.get("user").getAsInt())));
        o.add("user_target", seenBy(s, me, s.byId("users", star.get("user_target").getAsInt())));
        o.addProperty("created_at", createdAt(star));
        return o;
    }

    static JsonObject list(List<JsonElement> content) {
        JsonObject o = StubServer.ok();
        JsonArray a = new JsonArray();
        for (JsonElement e : content) a.add(e);
        o.add("content", a);
        o.addProperty("morePages", false);
        return o;
    }

    /** Days from today to the next time (today included) that the date's month and day come round. */
    static long daysToNext(long epochSecond) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        LocalDate date = Instant.ofEpochSecond(epochSecond).atZone(ZoneOffset.UTC).toLocalDate();
        LocalDate next = date.withYear(today.getYear());
        if (next.isBefore(today)) next = next.plusYears(1);
        return ChronoUnit.DAYS.between(today, next);
    }

    /** All users ordered by the next time their date (birthdate or dateJoined) comes round. */
    static JsonObject byNextDate(StubServer s, JsonObject me, String field, int page) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has(field)) continue;
            JsonObject out = seenBy(s, me, u);
            if ("dateJoined".equals(field)) {
                LocalDate joined = Instant.ofEpochSecond(u.get(field).getAsLong()).atZone(ZoneOffset.UTC).toLocalDate();
                long years = LocalDate.now(ZoneOffset.UTC).plusDays(daysToNext(u.get(field).getAsLong())).getYear() - joined.getYear();
                if (years < 1) continue;
                out.addProperty("yearsAnniversary", years);
            }
            users.add(out);
        }
        users.sort(Comparator.comparingLong(u -> daysToNext(u.get(field).getAsLong())));
        return Routes.page(new ArrayList<JsonElement>(users), page);
    }

    static JsonArray options(StubServer s, String field) {
        Map<Integer, JsonObject> found = new java.util.TreeMap<>();
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has(field) && u.get(field).isJsonObject())
                found.put(u.getAsJsonObject(field).get("id").getAsInt(), u.getAsJsonObject(field).deepCopy());
        }
        JsonArray a = new JsonArray();
        for (JsonObject o : found.values()) a.add(o);
        return a;
    }

    static void install(final StubServer s) {
        // The directory's filter values are those the users hold; the sort keys are those /users/list knows.
        s.route("GET", "/users/filters", true, c -> {
            JsonObject o = StubServer.ok();
            JsonObject filters = new JsonObject();
            filters.add("companies", options(s, "company"));
            filters.add("areas", options(s, "area"));
            filters.add("positions", options(s, "job_role"));
            o.add("filters", filters);
            JsonArray sort = new JsonArray();
            for (String k : SORTS) sort.add(k);
            o.add("sort", sort);
            return o;
        });

        s.route("POST", "/users/feedback", true, c -> {
            if (c.s("message") == null || c.s("message").trim().isEmpty()) return StubServer.fail("El mensaje está vacío");
            JsonObject f = new JsonObject();
            f.addProperty("id", s.nextId("feedback"));
            f.addProperty("userId", c.user.get("id").getAsInt());
            f.addProperty("message", c.s("message"));
            f.addProperty("platform", c.s("platform"));
            s.table("feedback").add(f);
            return StubServer.ok();
        });

        // Favourite users of the signed-in user: the list, and a toggle.
        s.route("GET", "/content/users/favorite", true, c -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : s.table("users"))
                if (isFavorite(s, c.user, e.getAsJsonObject().get("id").getAsInt())) found.add(seenBy(s, c.user, e.getAsJsonObject()));
            return list(found);
        });

        s.route("POST", "/content/users/(\\d+)/favorite", true, c -> {
            if (s.byId("users", c.group(1)) == null) throw new StubServer.Status(404, "No existe el usuario");
            com.google.gson.JsonPrimitive key = new com.google.gson.JsonPrimitive(c.user.get("id").getAsInt() + "/" + c.group(1));
            boolean now = !s.table("favoriteUsers").remove(key);
            if (now) s.table("favoriteUsers").add(key);
            JsonObject o = StubServer.ok();
            o.addProperty("favorite", now);
            return o;
        });

        // Giving a star: one of the giver's available stars goes to another user, with a comment.
        s.route("POST", "/stars", true, c -> {
            String comment = c.s("comment") == null ? "" : c.s("comment").trim();
            JsonObject target = c.body.has("idUser") ? s.byId("users", c.body.get("idUser").getAsInt()) : null;
            if (target == null) return StubServer.fail("El usuario no existe");
            if (target == c.user) return StubServer.fail("No puede asignarse una estrella a sí mismo");
            if (comment.isEmpty()) return StubServer.fail("Debe ingresar un comentario");
            if (c.user.get("stars").getAsInt() < 1) return StubServer.fail("No tiene estrellas disponibles para asignar");
            c.user.addProperty("stars", c.user.get("stars").getAsInt() - 1);
            JsonObject count = target.getAsJsonObject("countData");
            if (count != null) count.addProperty("stars", count.get("stars").getAsInt() + 1);
            JsonObject star = new JsonObject();
            star.addProperty("id", s.nextId("stars"));
            star.addProperty("user", c.user.get("id").getAsInt());
            star.addProperty("user_target", target.get("id").getAsInt());
            star.addProperty("comment", comment);
            star.addProperty("created_at", Instant.now().getEpochSecond());
            s.table("stars").add(star);
            return StubServer.ok();
        });

        // The ranking of a year: users by stars received, most first.
        s.route("GET", "/stars/list(?:/(\\d{4}))?", true, c -> {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (JsonObject star : stars(s, c.path.group(1), x -> true))
                counts.merge(star.get("user_target").getAsInt(), 1, Integer::sum);
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(counts.entrySet());
            ranked.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed()
                    .thenComparing(e -> Routes.text(s.byId("users", e.getKey()), "full_name")));
            List<JsonElement> content = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : ranked) {
                JsonObject row = new JsonObject();
                row.addProperty("id", e.getKey());
                row.add("user_target", seenBy(s, c.user, s.byId("users", e.getKey())));
                row.addProperty("cant_stars", String.valueOf(e.getValue()));
                content.add(row);
            }
            return list(content);
        });

        s.route("GET", "/stars/sent(?:/(\\d{4}))?", true, c -> {
            int me = c.user.get("id").getAsInt();
            List<JsonElement> content = new ArrayList<>();
            for (JsonObject star : stars(s, c.path.group(1), x -> x.get("user").getAsInt() == me)) content.add(starOut(s, c.user, star));
            return list(content);
        });

        s.route("GET", "/stars/user/(\\d+)(?:/(\\d{4}))?", true, c -> {
            int id = c.group(1);
            if (s.byId("users", id) == null) throw new StubServer.Status(404, "No existe el usuario");
            List<JsonElement> content = new ArrayList<>();
            for (JsonObject star : stars(s, c.path.group(2), x -> x.get("user_target").getAsInt() == id)) content.add(starOut(s, c.user, star));
            return list(content);
        });

        s.route("GET", "/users/birthday/(\\d+)", true, c -> byNextDate(s, c.user, "birthdate", c.group(1)));

        s.route("GET", "/users/anniversary/(\\d+)", true, c -> byNextDate(s, c.user, "dateJoined", c.group(1)));
    }
}
