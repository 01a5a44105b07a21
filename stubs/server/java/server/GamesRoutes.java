/*
 * Part of the stand-in for the app's REST server (see StubServer): surveys, trivia, the mood poll and the memory game.
 * Each survey, trivia and mood keeps the users' answers in its "responses"; what a user sees (answered, the options
 * chosen, the typed text, the times) is computed from them. The memory game uses GET /users/list?image=true and
 * POST /users/points of Routes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class GamesRoutes {

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static int userId(JsonObject user) {
        return user.get("id").getAsInt();
    }

    static JsonObject find(StubServer s, String table, String id) {
        for (JsonElement e : s.table(table))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The user's stored response to a survey, trivia or mood, or null. */
    static JsonObject response(JsonObject item, JsonObject user) {
        for (JsonElement e : item.getAsJsonArray("responses"))
            if (e.getAsJsonObject().get("user").getAsInt() == userId(user)) return e.getAsJsonObject();
        return null;
    }

    static JsonObject byId(JsonArray a, int id) {
        if (a != null) for (JsonElement e : a)
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    static Set<Integer> ids(JsonArray a) {
        Set<Integer> ids = new HashSet<>();
        if (a != null) for (JsonElement e : a) if (e.getAsInt() >= 0) ids.add(e.getAsInt());
        return ids;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString().trim();
    }

    /** A survey or trivia as the signed-in user sees it: answered or not, and the options chosen. */
    static JsonObject forUser(JsonObject item, JsonObject user) {
        JsonObject o = item.deepCopy();
        o.remove("responses");
        o.remove("points_per_answer");
        JsonObject r = response(item, user);
        o.addProperty("answered", r != null);
        if (r != null) for (JsonElement qe : o.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject();
            JsonObject answer = byId(r.getAsJsonArray("questions"), q.get("id").getAsInt());
            if (answer == null) continue;
            Set<Integer> chosen = ids(answer.getAsJsonArray("answers"));
            for (JsonElement op : q.getAsJsonArray("options"))
                op.getAsJsonObject().addProperty("selected", chosen.contains(op.getAsJsonObject().get("id").getAsInt()));
            if (answer.has("answerText")) q.add("answerText", answer.get("answerText"));
            if (answer.has("time")) {
                q.addProperty("respond", true);
                q.add("responseTime", answer.get("time"));
            }
        }
        return o;
    }

    /** The running (current) or closed items of a table, newest first, as the user sees them. */
    static List<JsonElement> list(StubServer s, String table, JsonObject user, boolean current) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement e : s.table(table))
            if ((e.getAsJsonObject().get("date_end").getAsLong() > now()) == current) found.add(forUser(e.getAsJsonObject(), user));
        found.sort((a, b) -> Long.compare(b.getAsJsonObject().get("created_at").getAsLong(), a.getAsJsonObject().get("created_at").getAsLong()));
        return found;
    }

    static JsonObject item(StubServer s, String table, String id, JsonObject user, String missing) {
        JsonObject found = find(s, table, id);
        if (found == null) throw new StubServer.Status(404, missing);
        JsonObject o = StubServer.ok();
        o.add("content", forUser(found, user));
        return o;
    }

    /** A survey or trivia that the user may still answer, or a 4xx answer. */
    static JsonObject open(JsonObject item, JsonObject user, String missing, String already) {
        if (item == null) throw new StubServer.Status(404, missing);
        if (response(item, user) != null) throw new StubServer.Status(400, already);
        if (item.get("date_end").getAsLong() <= now()) throw new StubServer.Status(400, "Ya terminó el plazo para participar");
        return item;
    }

    static StubServer.Status bad(String message) {
        return new StubServer.Status(400, message);
    }

    static void install(final StubServer s) {
        s.route("GET", "/content/survey/(list|past)/(\\d+)", true,
                c -> Routes.page(list(s, "surveys", c.user, "list".equals(c.path.group(1))), c.group(2)));

        s.route("GET", "/content/survey/(\\d+)", true, c -> item(s, "surveys", c.path.group(1), c.user, "No existe la encuesta"));

        s.route("POST", "/content/survey/answer", true, c -> {
            JsonObject survey = open(find(s, "surveys", c.s("idSurvey")), c.user, "No existe la encuesta", "Ya participaste de esta encuesta");
            JsonArray sent = c.body.getAsJsonArray("questions");
            JsonArray kept = new JsonArray();
            for (JsonElement qe : survey.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                JsonObject answer = byId(sent, q.get("id").getAsInt());
                Set<Integer> chosen = answer == null ? new HashSet<>() : ids(answer.getAsJsonArray("answers"));
                String typed = answer == null ? null : text(answer, "answerText");
                if (!ids(optionIds(q)).containsAll(chosen)) throw bad("Opción no válida en: " + q.get("title").getAsString());
                if (!q.get("multiple").getAsBoolean() && chosen.size() > 1) throw bad("Elige solo una opción en: " + q.get("title").getAsString());
                if (typed != null && (typed.isEmpty() || !q.get("freeanswer").getAsBoolean())) typed = null;
                if (chosen.isEmpty() && typed == null) throw bad("Falta responder: " + q.get("title").getAsString());
                JsonObject k = new JsonObject();
                k.addProperty("id", q.get("id").getAsInt());
                k.add("answers", s.gson.toJsonTree(chosen));
                if (typed != null) k.addProperty("answerText", typed);
                kept.add(k);
            }
            JsonObject r = new JsonObject();
            r.addProperty("user", userId(c.user));
            r.add("questions", kept);
            survey.getAsJsonArray("responses").add(r);
            return StubServer.ok();
        });

        s.route("GET", "/content/trivia/(list|past)/(\\d+)", true,
                c -> Routes.page(list(s, "trivias", c.user, "list".equals(c.path.group(1))), c.group(2)));

        s.route("GET", "/content/trivia/(\\d+)", true, c -> item(s, "trivias", c.path.group(1), c.user, "No existe la trivia"));

        s.route("POST", "/content/trivia/answer", true, c -> {
            JsonObject trivia = open(find(s, "trivias", c.s("idTrivia")), c.user, "No existe la trivia", "Ya participaste de esta trivia");
            JsonArray sent = c.body.getAsJsonArray("questions");
            JsonArray kept = new JsonArray();
            int right = 0;
            double seconds = 0;
            for (JsonElement qe : trivia.getAsJsonArray("questions")) {
                JsonObject q = qe.getAsJsonObject();
                JsonObject answer = byId(sent, q.get("id").getAsInt());
                if (answer == null) throw bad("Falta responder: " + q.get("title").getAsString());
                Set<Integer> chosen = ids(answer.getAsJsonArray("answers"));
                if (!ids(optionIds(q)).containsAll(chosen)) throw bad("Opción no válida en: " + q.get("title").getAsString());
                Set<Integer> rightIds = new HashSet<>();
                for (JsonElement op : q.getAsJsonArray("options"))
                    if (op.getAsJsonObject().get("right").getAsBoolean()) rightIds.add(op.getAsJsonObject().get("id").getAsInt());
                if (chosen.equals(rightIds)) right++;
                // A question with no time sent counts with its whole time limit.
                String time = text(answer, "time");
                double took = time == null ? q.get("time_to_answer").getAsDouble() : Math.min(Double.parseDouble(time), q.get("time_to_answer").getAsDouble());
                seconds += took;
                JsonObject k = new JsonObject();
                k.addProperty("id", q.get("id").getAsInt());
                k.add("answers", s.gson.toJsonTree(chosen));
                k.addProperty("time", String.valueOf(took));
                kept.add(k);
            }
            int points = right * trivia.get("points_per_answer").getAsInt();
            c.user.addProperty("points", c.user.get("points").getAsDouble() + points);
            JsonObject r = new JsonObject();
            r.addProperty("user", userId(c.user));
            r.addProperty("right", right);
            r.add("questions", kept);
            trivia.getAsJsonArray("responses").add(r);
            JsonObject o = StubServer.ok();
            o.addProperty("resultMessage", String.format(Locale.ROOT, "Respondiste bien %d de %d preguntas en %.1f segundos. Ganaste %d puntos.",
                    right, kept.size(), seconds, points));
            return o;
        });

        s.route("GET", "/content/mood/first", true, c -> {
            JsonObject o = StubServer.ok();
            for (JsonElement e : s.table("moods")) {
                JsonObject mood = e.getAsJsonObject();
                if (aimedAt(mood, c.user) && response(mood, c.user) == null) {
                    JsonObject m = mood.deepCopy();
                    m.remove("users");
                    m.remove("responses");
                    o.add("mood", m);
                    break;
                }
            }
            return o;
        });

        s.route("POST", "/content/moods", true, c -> {
            JsonObject mood = find(s, "moods", c.s("idMood"));
            if (mood == null || !aimedAt(mood, c.user)) throw new StubServer.Status(404, "No existe la encuesta de ánimo");
            if (response(mood, c.user) != null) throw bad("Ya respondiste esta encuesta de ánimo");
            JsonElement answer = c.body.get("idAnswer");
            JsonObject r = new JsonObject();
            r.addProperty("user", userId(c.user));
            // idAnswer false is the user declining to answer, which a forced mood does not allow.
            if (answer == null || answer.isJsonNull() || (answer.getAsJsonPrimitive().isBoolean() && !answer.getAsBoolean())) {
                if (mood.get("forced").getAsBoolean()) throw bad("Esta encuesta de ánimo es obligatoria");
            } else {
                if (!answer.getAsJsonPrimitive().isNumber() || byId(mood.getAsJsonArray("answers"), answer.getAsInt()) == null)
                    throw bad("Respuesta no válida");
                r.addProperty("answer", answer.getAsInt());
            }
            mood.getAsJsonArray("responses").add(r);
            return StubServer.ok();
        });
    }

    static JsonArray optionIds(JsonObject question) {
        JsonArray a = new JsonArray();
        for (JsonElement op : question.getAsJsonArray("options")) a.add(op.getAsJsonObject().get("id").getAsInt());
        return a;
    }

    /** Whether a mood is asked of the user: moods name the users they are for. */
    static boolean aimedAt(JsonObject mood, JsonObject user) {
        for (JsonElement e : mood.getAsJsonArray("users")) if (e.getAsInt() == userId(user)) return true;
        return false;
    }
}
