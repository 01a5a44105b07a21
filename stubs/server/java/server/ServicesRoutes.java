/*
 * Part of the stand-in for the app's REST server (see StubServer): leave requests, lunch menu, medicines and benefits.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

class ServicesRoutes {

    static int id(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    // ---- Leave requests: licenses (requests), licensesTypes, licensesDays (days left per user, type and year),
    // licensesBoss (who approves each user's requests).

    static JsonObject licenseType(StubServer s, int key) {
        for (JsonElement e : s.table("licensesTypes"))
            if (id(e.getAsJsonObject(), "key") == key) return e.getAsJsonObject();
        return null;
    }

    static JsonObject balance(StubServer s, int user, int key, int year) {
        for (JsonElement e : s.table("licensesDays")) {
            JsonObject b = e.getAsJsonObject();
            if (id(b, "userId") == user && id(b, "key") == key && id(b, "year") == year) return b;
        }
        return null;
    }

    static int bossOf(StubServer s, int user) {
        for (JsonElement e : s.table("licensesBoss"))
            if (id(e.getAsJsonObject(), "userId") == user) return id(e.getAsJsonObject(), "bossId");
        return 0;
    }

    /** A request as the app's DetailLicense. */
    static JsonObject detail(StubServer s, JsonObject r) {
        JsonObject user = s.byId("users", id(r, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("idRequest", id(r, "id"));
        o.addProperty("fullName", Routes.text(user, "full_name"));
        o.addProperty("userJobRole", Routes.text(user, "job_role"));
        o.addProperty("licenseType", Routes.text(licenseType(s, id(r, "idTypeLicense")), "label"));
        for (String f : new String[]{"year", "days", "dateFrom", "dateTo", "comment"}) o.add(f, r.get(f));
        return o;
    }

    static long seconds(String date) {
        return LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Gives the request's days back to its balance (when the type counts days). */
    static void giveBack(StubServer s, JsonObject r) {
        JsonObject b = balance(s, id(r, "userId"), id(r, "idTypeLicense"), id(r, "year"));
        if (b != null && id(b, "days") >= 0) b.addProperty("days", id(b, "days") + id(r, "days"));
    }

    static void licenses(final StubServer s) {
        s.route("GET", "/services/license/(pending|to_approve)/list", true, c -> {
            int me = id(c.user, "id");
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("licenses")) {
                JsonObject r = e.getAsJsonObject();
                if (!"pending".equals(Routes.text(r, "status"))) continue;
                boolean mine = id(r, "userId") == me;
                if ("pending".equals(c.path.group(1)) ? mine : !mine && bossOf(s, id(r, "userId")) == me) items.add(detail(s, r));
            }
            JsonObject o = StubServer.ok();
            o.add("items", items);
            return o;
        });

        s.route("GET", "/services/listlicense/list", true, c -> {
            JsonArray items = new JsonArray();
            for (JsonElement e : s.table("licensesTypes")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("key", t.get("key"));
                item.add("label", t.get("label"));
                JsonArray years = new JsonArray();
                for (JsonElement b : s.table("licensesDays")) {
                    JsonObject d = b.getAsJsonObject();
                    if (id(d, "userId") != id(c.user, "id") || id(d, "key") != id(t, "key")) continue;
                    JsonObject y = new JsonObject();
                    y.add("year", d.get("year"));
                    y.add("days", d.get("days"));
                    years.add(y);
                }
                item.add("items", years);
                if (years.size() > 0) items.add(item);
            }
            JsonObject o = StubServer.ok();
            o.add("items", items);
            return o;
        });

        s.route("POST", "/services/requestlicense", true, c -> {
            JsonObject type = licenseType(s, id(c.body, "idTypeLicense"));
            int year = id(c.body, "year");
            JsonObject b = type == null ? null : balance(s, id(c.user, "id"), id(type, "key"), year);
            if (b == null) return StubServer.fail("Tipo de licencia o año no válido");
            LocalDate from, to;
            try {
                from = LocalDate.parse(c.s("dateFrom"));
                to = LocalDate.parse(c.s("dateTo"));
            } catch (RuntimeException e) {
                return StubServer.fail("Fechas no válidas");
            }
            if (to.isBefore(from)) return StubServer.fail("La fecha de fin no puede ser inferior a la fecha de inicio.");
            int days = (int) ChronoUnit.DAYS.between(from, to) + 1;
            JsonObject details = new JsonObject();
            details.addProperty("year", year);
            details.addProperty("dateFrom", String.valueOf(seconds(c.s("dateFrom"))));
            details.addProperty("dateTo", String.valueOf(seconds(c.s("dateTo"))));
            details.addProperty("days", days);
            details.addProperty("comment", c.s("comment") == null ? "" : c.s("comment"));
            JsonObject o = new JsonObject();
            o.add("details", details);
            int left = id(b, "days");
            if (left >= 0 && days > left) {
                o.addProperty("result", false);
                o.addProperty("message", "Solicita " + days + " días y le quedan " + left + " del año " + year);
                return o;
            }
            if (left >= 0) b.addProperty("days", left - days);
            JsonObject r = new JsonObject();
            r.addProperty("id", s.nextId("licenses"));
            r.addProperty("userId", id(c.user, "id"));
            r.addProperty("idTypeLicense", id(type, "key"));
            r.addProperty("year", year);
            r.addProperty("days", days);
            r.addProperty("dateFrom", seconds(c.s("dateFrom")));
            r.addProperty("dateTo", seconds(c.s("dateTo")));
            r.add("comment", details.get("comment"));
            r.addProperty("status", "pending");
            s.table("licenses").add(r);
            o.addProperty("result", true);
            o.addProperty("idRequest", r.get("id").getAsString());
            o.addProperty("message", "");
            return o;
        });

        s.route("DELETE", "/services/requestlicense/(\\d+)", true, c -> {
            JsonObject r = s.byId("licenses", c.group(1));
            if (r == null || id(r, "userId") != id(c.user, "id") || !"pending".equals(Routes.text(r, "status")))
                return StubServer.fail("Solo puede eliminar sus solicitudes pendientes");
            giveBack(s, r);
            s.table("licenses").remove(r);
            return StubServer.ok();
        });

        s.route("POST", "/services/approverequestlicense", true, c -> {
            JsonObject r = s.byId("licenses", id(c.body, "idRequest"));
            if (r == null || !"pending".equals(Routes.text(r, "status")) || bossOf(s, id(r, "userId")) != id(c.user, "id"))
                return StubServer.fail("No puede resolver esta solicitud");
            boolean approve = c.body.has("approve") && c.body.get("approve").getAsBoolean();
            r.addProperty("status", approve ? "approved" : "rejected");
            r.addProperty("answer", c.s("comment") == null ? "" : c.s("comment"));
            if (!approve) giveBack(s, r);
            return StubServer.ok();
        });
    }

    // ---- Lunch menu: menus (each day's form), menusOrders (what each user ordered).

    static JsonObject order(StubServer s, int user, int menu) {
        for (JsonElement e : s.table("menusOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (id(o, "userId") == user && id(o, "menuId") == menu) return o;
        }
        return null;
    }

    static void menus(final StubServer s) {
        s.route("GET", "/services/menu/list", true, c -> {
            JsonArray content = new JsonArray();
            for (JsonElement e : s.table("menus")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                JsonObject made = order(s, id(c.user, "id"), id(m, "id"));
                m.addProperty("already_made", made != null);
                m.add("user_menu_detail", made == null ? new JsonArray() : made.get("detail"));
                content.add(m);
            }
            JsonObject o = StubServer.ok();
            o.add("content", content);
            o.addProperty("morePages", false);
            return o;
        });

        s.route("POST", "/services/menu", true, c -> {
            JsonArray chosen = c.body.has("items") ? c.body.getAsJsonArray("items") : new JsonArray();
            JsonObject menu = null;
            JsonArray detail = new JsonArray();
            List<String> groups = new ArrayList<>();
            for (JsonElement ce : chosen) {
                String key = Routes.text(ce.getAsJsonObject(), "key");
                boolean found = false;
                for (JsonElement me : s.table("menus"))
                    for (JsonElement te : me.getAsJsonObject().getAsJsonArray("items"))
                        for (JsonElement fe : te.getAsJsonObject().getAsJsonArray("items"))
                            for (JsonElement oe : fe.getAsJsonObject().getAsJsonArray("options")) {
                                if (!Routes.text(oe.getAsJsonObject(), "key").equals(key)) continue;
                                if (menu != null && menu != me) return StubServer.fail("Las opciones son de menús distintos");
                                menu = me.getAsJsonObject();
                                found = true;
                                JsonObject t = te.getAsJsonObject();
                                groups.add(Routes.text(t, "key"));
                                String type = Routes.text(t, "type");
                                if (type.equals("hidden")) continue;
                                JsonObject line = new JsonObject();
                                line.addProperty("type", type);
                                line.addProperty("label", type.equals("text") ? Routes.text(ce.getAsJsonObject(), "comment") : Routes.text(oe.getAsJsonObject(), "label"));
                                if (!type.equals("text") || !Routes.text(line, "label").trim().isEmpty()) detail.add(line);
                            }
                if (!found) return StubServer.fail("Opción desconocida: " + key);
            }
            if (menu == null) return StubServer.fail("No eligió ninguna opción");
            if (order(s, id(c.user, "id"), id(menu, "id")) != null) return StubServer.fail("Ya pidió este menú");
            for (JsonElement te : menu.getAsJsonArray("items")) {
                JsonObject t = te.getAsJsonObject();
                if (Routes.text(t, "type").equals("select") && !groups.contains(Routes.text(t, "key")))
                    return StubServer.fail("Falta elegir " + Routes.text(t, "key"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("userId", id(c.user, "id"));
            o.addProperty("menuId", id(menu, "id"));
            o.add("items", chosen);
            o.add("detail", detail);
            s.table("menusOrders").add(o);
            return StubServer.ok();
        });
    }

    // ---- Medicines: medicines (a document with maxItems and the free and buy lists), medicinesOrders.

    static JsonArray medicineList(StubServer s, String type, String group) {
        JsonObject t = s.doc("medicines").getAsJsonObject(type);
        return t.has(group) ? t.getAsJsonArray(group) : new JsonArray();
    }

    static void medicines(final StubServer s) {
        s.route("GET", "/services/medicines/(free|buy)/list", true, c -> {
            JsonObject items = new JsonObject();
            for (String group : new String[]{"medicines", "medicines_optionals"}) {
                JsonObject g = new JsonObject();
                g.add("items", medicineList(s, c.path.group(1), group));
                items.add(group, g);
            }
            JsonObject o = StubServer.ok();
            o.addProperty("maxItems", s.doc("medicines").get("maxItems").getAsInt());
            o.add("items", items);
            return o;
        });

        s.route("POST", "/services/medicines", true, c -> {
            JsonArray lines = c.body.has("items") ? c.body.getAsJsonArray("items") : new JsonArray();
            if (lines.size() == 0) return StubServer.fail("La solicitud está vacía");
            int freeMain = 0, freeOptional = 0;
            double total = 0;
            JsonArray saved = new JsonArray();
            for (JsonElement le : lines) {
                JsonObject line = le.getAsJsonObject();
                int quantity = id(line, "quantity");
                JsonObject found = null;
                String where = null;
                for (String type : new String[]{"free", "buy"})
                    for (String group : new String[]{"medicines", "medicines_optionals"})
                        for (JsonElement m : medicineList(s, type, group))
                            if (Routes.text(m.getAsJsonObject(), "key").equals(Routes.text(line, "key")) && found == null) {
                                found = m.getAsJsonObject();
                                where = type + "/" + group;
                            }
                if (found == null || quantity < 1) return StubServer.fail("Medicamento o cantidad no válidos");
                if (where.equals("free/medicines")) freeMain += quantity;
                else if (where.equals("free/medicines_optionals")) freeOptional += quantity;
                else total += quantity * found.get("cost").getAsDouble();
                JsonObject l = new JsonObject();
                l.add("key", found.get("key"));
                l.add("label", found.get("label"));
                l.addProperty("quantity", quantity);
                l.add("comment", line.get("comment"));
                saved.add(l);
            }
            int max = s.doc("medicines").get("maxItems").getAsInt();
            if (freeMain > max || freeOptional > max) return StubServer.fail("Supera el máximo de " + max + " medicamentos gratuitos");
            JsonObject order = new JsonObject();
            order.addProperty("id", s.nextId("medicinesOrders"));
            order.addProperty("userId", id(c.user, "id"));
            order.add("items", saved);
            order.addProperty("total", total);
            s.table("medicinesOrders").add(order);
            JsonObject o = StubServer.ok();
            o.add("idOrder", order.get("id"));
            o.addProperty("total", total);
            return o;
        });
    }

    // ---- Benefits: benefits (benefit_type 2 are exchanged with points, 1 are the company's), benefitsCategories,
    // benefitsExchanges (who exchanged what and when).

    static int exchanged(StubServer s, int user, int benefit) {
        int n = 0;
        for (JsonElement e : s.table("benefitsExchanges"))
            if (id(e.getAsJsonObject(), "userId") == user && id(e.getAsJsonObject(), "benefitId") == benefit) n++;
        return n;
    }

    static JsonObject benefit(StubServer s, JsonObject b, JsonObject user) {
        JsonObject o = b.deepCopy();
        o.addProperty("user_exchanged", exchanged(s, id(user, "id"), id(b, "id")));
        return o;
    }

    static void benefits(final StubServer s) {
        s.route("GET", "/benefits/categories/list", true, c -> {
            JsonObject o = StubServer.ok();
            o.add("content", s.table("benefitsCategories"));
            return o;
        });

        s.route("GET", "/benefits/(exchange|company)/(\\d+)", true, c -> {
            int type = c.path.group(1).equals("exchange") ? 2 : 1;
            String category = c.q("idCategory");
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : s.table("benefits")) {
                JsonObject b = e.getAsJsonObject();
                if (id(b, "benefit_type") != type) continue;
                if (category != null && !category.equals(Routes.text(b, "category"))) continue;
                found.add(benefit(s, b, c.user));
            }
            return Routes.page(found, c.group(2));
        });

        s.route("GET", "/benefits/userExchange/(\\d+)", true, c -> {
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : s.table("benefitsExchanges")) {
                JsonObject x = e.getAsJsonObject();
                if (id(x, "userId") != id(c.user, "id")) continue;
                JsonObject h = new JsonObject();
                h.add("benefits", benefit(s, s.byId("benefits", id(x, "benefitId")), c.user));
                h.add("date_exchange", x.get("date"));
                found.add(0, h);
            }
            return Routes.page(found, c.group(1));
        });

        s.route("GET", "/benefits/(\\d+)", true, c -> {
            JsonObject b = s.byId("benefits", c.group(1));
            if (b == null) return StubServer.fail("No existe el beneficio");
            JsonObject o = StubServer.ok();
            o.add("content", benefit(s, b, c.user));
            return o;
        });

        s.route("POST", "/benefits", true, c -> {
            JsonObject b = s.byId("benefits", id(c.body, "id_benefit"));
            if (b == null || id(b, "benefit_type") != 2) return StubServer.fail("Este beneficio no se canjea con puntos");
            int user = id(c.user, "id");
            if (id(b, "max_per_user") > 0 && exchanged(s, user, id(b, "id")) >= id(b, "max_per_user"))
                return StubServer.fail("Ya canjeó este beneficio el máximo de veces");
            double points = c.user.get("points").getAsDouble();
            if (points < id(b, "points"))
                return StubServer.fail("Puntos insuficientes: tiene " + (int) points + " y el canje cuesta " + id(b, "points"));
            c.user.addProperty("points", points - id(b, "points"));
            JsonObject x = new JsonObject();
            x.addProperty("userId", user);
            x.addProperty("benefitId", id(b, "id"));
            x.addProperty("date", System.currentTimeMillis() / 1000);
            s.table("benefitsExchanges").add(x);
            return StubServer.ok();
        });
    }

    static void install(final StubServer s) {
        licenses(s);
        menus(s);
        medicines(s);
        benefits(s);
    }
}
