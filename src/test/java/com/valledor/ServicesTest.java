/*
 * Drives the app's leave request, lunch menu, medicines and benefits screens end to end under
 * Robolectric, against the fake server inherited from AppTest. Each test checks both what the
 * screens show and the rows the server stored. Helpers find drawer entries by title, wait for a
 * given activity to be started and then open it, and lay out recycler views so that a row index
 * maps to a child view. They also answer dialogs and wheel pickers, and most of them idle the main
 * looper after acting so that posted work runs before the next step. Where a screen is opened for
 * a result, the test hands that result back itself with finish, after confirming on that screen.
 */
package com.valledor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dratevik.rrhh.uicore.ui.dialogs.filters.expandable.FilterActivity;
import com.dratevik.rrhh.uicore.ui.utils.WheelView;
import com.google.gson.JsonObject;
import com.valledor.adapters.sidebar.SidebarAdapter;
import com.valledor.ui.SolicitudeRequest.detail.SolicitudeDetailActivity;
import com.valledor.ui.SolicitudeRequest.form.NewSolicitudeRequestActivity;
import com.valledor.ui.SolicitudeRequest.reject.SolicitudeRejectActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import oto.benefits.ui.detail.BenefitsDetailActivity;
import oto.benefits.ui.list.BenefitsListActivity;
import oto.launchmenu.ui.detail.LaunchMenuDetailActivity;
import oto.medicines.ui.cart.MedicinesCartActivity;
import oto.medicines.singletons.MedicinesSingleton;
import oto.medicines.ui.listOptional.MedicinesListOptionalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {

    /** Opens a drawer entry by its title, then each child entry given after it. */
    private static void drawer(Activity main, String... titles) {
        // Titles are matched against flat positions. The search runs again for each title because
        // clicking a group adds its children to the flat list.
        ExpandableListView list = main.findViewById(R.id.sidebar_list);
        for (String title : titles) {
            int at = -1;
            // Stops at the first match. at stays -1 when no row carries the title, which the
            // assertion below turns into a failure.
            for (int i = 0; i < list.getCount() && at < 0; i++) {
                // Converts the flat index to a packed position. A group row yields child -1, so
                // group rows and child rows are read through different adapter calls.
                long p = list.getExpandableListPosition(i);
                int g = ExpandableListView.getPackedPositionGroup(p), c = ExpandableListView.getPackedPositionChild(p);
                Object item = c < 0 ? list.getExpandableListAdapter().getGroup(g) : list.getExpandableListAdapter().getChild(g, c);
                if (((SidebarAdapter.SidebarItem) item).getTitle().equals(title)) at = i;
            }
            assertTrue("no drawer entry " + title, at >= 0);
            // performItemClick needs the row's view. Its index among the list's children is the
            // flat position minus the first visible one, e.g. position 5 with position 2 at the
            // top is child 3.
            list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, list.getItemIdAtPosition(at));
            // Lets the expansion or navigation that the click posted run before the next title is
            // looked for.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for the app to start the given activity (passing over others, such as the tutorial) and opens it. */
    private static Activity started(Class<? extends Activity> cls) {
        // A one-element array lets the lambda hand the matching intent out to this method.
        Intent[] found = new Intent[1];
        waitUntil("the start of " + cls.getSimpleName(), () -> {
            // Drains every started intent, so intents for other activities started on the way are
            // dropped and cannot be matched by a later call.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return (found[0] = i) != null;
            return false;
        });
        // The activity is built from the matched intent by the open helper of AppTest.
        return open(found[0]);
    }

    /** Waits for the recycler view to be shown with at least n rows. */
    private static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView list = a.findViewById(id);
        // Also waits for isShown, because the adapter may already hold its rows while the list is
        // still hidden.
        waitUntil("rows of the list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n && list.isShown());
        return list;
    }

    /** The row at the position, once the list is laid out (on a tall screen, so that all rows are there). */
    private static View child(RecyclerView list, int position) {
        // A recycler view has no child views until it is measured and laid out. With an exact
        // 6000-pixel height, the rows of these short, unscrolled lists all become children, so
        // child index equals adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(position);
    }

    /** The texts of all rows of the list. */
    private static String all(RecyclerView list) {
        // Lays the list out first, because texts can only read rows that exist as child views.
        child(list, 0);
        return texts(list);
    }

    /** The view of the shown dialog fragment, or null. */
    private static View dialog(Activity a) {
        // Idles first, so a dialog fragment whose show was just posted is attached before the
        // fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the support fragment manager is searched, so platform dialogs such as the date
        // picker are not found here.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        return null;
    }

    /** Answers the shown two-button dialog with "yes" or "no". */
    private static void answer(Activity a, boolean yes) {
        // When no dialog fragment is showing, dialog returns null and this line throws, which
        // fails the test at the step that expected a dialog.
        dialog(a).findViewById(yes ? R.id.btn_ok_btn_dialog : R.id.btn_cancel_btn_dialog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the option at index in the shown wheel dialog and confirms it. */
    private static void wheel(Activity a, int index) {
        View d = dialog(a);
        WheelView w = d.findViewById(R.id.wheel);
        // Scrolls by index times the height of the first option row, e.g. index 2 with 40-pixel
        // rows scrolls 80 pixels. This assumes all option rows have the same height.
        w.scrollTo(0, index * ((ViewGroup) w.getChildAt(0)).getChildAt(0).getHeight());
        // The wheel dialog's confirm button has the same id as the yes button of the two-button
        // dialog, so answer confirms the pick.
        answer(a, true);
    }

    /** Sets the date picker that the tapped field opened and returns the day it opened on, as d/m/yyyy (m from 0). */
    private static String pickDate(Activity a, int field, Calendar date) {
        click(a, field);
        // The tapped field shows a platform DatePickerDialog, which ShadowDialog keeps as its
        // latest dialog.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Read before updateDate, so it records where the picker opened and not the day that is
        // set below.
        String opened = d.getDatePicker().getDayOfMonth() + "/" + d.getDatePicker().getMonth() + "/" + d.getDatePicker().getYear();
        d.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Pressing the positive button is what delivers the picked date to the field's listener.
        // updateDate alone only moves the picker.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** A day of March 2030 (a fixed future year, so that no check of "today" depends on when the test runs). */
    private static Calendar march(int day) {
        // getInstance carries the current time of day. Only year, month and day are replaced.
        Calendar c = Calendar.getInstance();
        c.set(2030, Calendar.MARCH, day);
        return c;
    }

    private static JsonObject row(String table, int id) {
        // Reads the stored row straight from the fake server. The deleted-request test relies on a
        // missing id giving null.
        return server.byId(table, id);
    }

    @Test
    public void leaveRequestIsSentAndShown() {
        Activity form = leaveForm();
        click(form, R.id.txt_type);
        // Type option 0. Option 1 of the second wheel then chooses the year the days are taken
        // from.
        wheel(form, 0);
        click(form, R.id.txt_year);
        wheel(form, 1);
        pickDate(form, R.id.txt_date_from, march(11));
        // The end picker opens on the start day just set. Its month counts from zero, so March
        // reads as 2.
        assertEquals("11/2/2030", pickDate(form, R.id.txt_date_to, march(13)));
        type(form, R.id.et_comment, "Matrimonio de mi hermana");
        click(form, R.id.btn_bottom);
        Activity detail = started(SolicitudeDetailActivity.class);
        String t = texts(detail.getWindow().getDecorView());
        // The detail screen shows the type and both dates as two-digit day and month with the
        // four-digit year, each date on its own line.
        assertTrue(t, t.contains("Vacaciones\n") && t.contains("11/03/2030\n") && t.contains("13/03/2030\n") && t.contains("Matrimonio de mi hermana"));
        assertEquals(9, server.table("licensesDays").get(1).getAsJsonObject().get("days").getAsInt());
    }

    /** Opens the new request form from the user's own requests. */
    private static Activity leaveForm() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Licencias", "Mis licencias");
        String list = all(rows(main, R.id.recyclerview_leave_request, 1));
        // Before anything is sent, the list holds the user's one existing request, together with
        // the days left for a year.
        assertTrue(list, list.contains("Vacaciones") && list.contains("3 dias del año 2026"));
        click(main, R.id.btn_request_leave);
        Activity form = started(NewSolicitudeRequestActivity.class);
        // Tapping the type field before it has a click listener would open no wheel, so the form
        // is handed back only once one is set.
        waitUntil("the leave types", () -> form.findViewById(R.id.txt_type).hasOnClickListeners());
        return form;
    }

    @Test
    public void leaveRequestRefusesMissingTypeEndBeforeStartAndTooManyDays() {
        Activity form = leaveForm();
        // Sending with no type chosen is refused before any date is checked.
        click(form, R.id.btn_bottom);
        assertTrue(dialogTexts(form).contains("Debe seleccionar un tipo de solicitud"));
        // The one-button dialog is closed so that the next dialogTexts reads the next refusal and
        // not this one.
        dialog(form).findViewById(R.id.btn_one_btn_dialog).performClick();
        click(form, R.id.txt_type);
        wheel(form, 1);
        // Choosing type option 1 fills the year field by itself, with the days left for that year.
        assertEquals("2026 (3 días)", ((TextView) form.findViewById(R.id.txt_year)).getText().toString());
        pickDate(form, R.id.txt_date_from, march(13));
        // Start on the 13th and end on the 11th, so the end comes before the start.
        pickDate(form, R.id.txt_date_to, march(11));
        click(form, R.id.btn_bottom);
        assertTrue(dialogTexts(form).contains("La fecha de fin no puede ser inferior a la fecha de inicio."));
        dialog(form).findViewById(R.id.btn_one_btn_dialog).performClick();
        pickDate(form, R.id.txt_date_to, march(16));
        click(form, R.id.btn_bottom);
        String t = texts(started(SolicitudeDetailActivity.class).getWindow().getDecorView());
        // The range 13 to 16 counts both ends, which makes 4 days against the 3 left, and the
        // detail states both numbers.
        assertTrue(t, t.contains("Solicita 4 días y le quedan 3 del año 2026"));
        // The licenses table holds 4 rows, the same count that the past-year test asserts after
        // its refusal.
        assertEquals(4, server.table("licenses").size());
    }

    @Test
    public void leaveRequestRefusesAStartInAPastYear() {
        Activity form = leaveForm();
        click(form, R.id.txt_type);
        wheel(form, 2);
        Calendar past = march(11);
        // Only the year is moved back, and both ends use that past day.
        past.set(Calendar.YEAR, 2020);
        pickDate(form, R.id.txt_date_from, past);
        pickDate(form, R.id.txt_date_to, past);
        click(form, R.id.btn_bottom);
        assertTrue(dialogTexts(form).contains("La fecha de inicio no debe ser inferior a la fecha de hoy."));
        // The unchanged row count shows that nothing reached the server.
        assertEquals(4, server.table("licenses").size());
    }

    @Test
    public void ownPendingRequestIsDeletedAfterConfirming() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Licencias", "Mis licencias");
        RecyclerView list = rows(main, R.id.recyclerview_leave_request, 1);
        child(list, 0).performLongClick();
        // Long pressing the row asks for confirmation. Answering no must leave the row in place.
        answer(main, false);
        assertEquals(1, list.getAdapter().getItemCount());
        child(list, 0).performLongClick();
        answer(main, true);
        // After yes, the row leaves the list only once the server's answer has arrived, hence the
        // wait.
        waitUntil("the request removed", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(null, row("licenses", 1));
        // Deleting the request is checked against the second row of the days table as well as
        // against the removed license row.
        assertEquals(15, server.table("licensesDays").get(1).getAsJsonObject().get("days").getAsInt());
    }

    @Test
    public void approvingRemovesTheRequestFromTheList() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Licencias", "Licencias por aprobar");
        // Two requests wait for approval.
        RecyclerView list = rows(main, R.id.recyclerview_leave_request, 2);
        String t = all(list);
        assertTrue(t, t.contains("Bruno Soto") && t.contains("Vacaciones de verano") && t.contains("Sin comentarios"));
        child(list, 0).findViewById(R.id.btn_approve).performClick();
        waitUntil("the approved request gone", () -> list.getAdapter().getItemCount() == 1);
        // The row approved at position 0 is license 2 on the server.
        assertEquals("approved", row("licenses", 2).get("status").getAsString());
    }

    @Test
    public void rejectingFromTheLinkTakesACommentOnItsOwnScreen() {
        login(EMAIL, PASSWORD);
        // Opens the approvals list through its deep link instead of the drawer.
        Activity approvals = openLink("com.valledor.oplush-solicitude-list://?type=to_approve");
        RecyclerView list = rows(approvals, R.id.recyclerview_leave_request, 2);
        // Rejecting row 1 opens a separate screen for the comment instead of answering at once.
        child(list, 1).findViewById(R.id.btn_reject).performClick();
        Activity reject = started(SolicitudeRejectActivity.class);
        type(reject, R.id.txt_license_comments, "Ese día hay inventario");
        click(reject, R.id.btn_bottom);
        answer(reject, false);
        // Declining the confirmation leaves request 3 pending, and the reject screen stays open
        // for a second try.
        assertEquals("pending", row("licenses", 3).get("status").getAsString());
        click(reject, R.id.btn_bottom);
        answer(reject, true);
        // The reject screen finishes once the server has stored the rejection and the comment.
        waitUntil("the reject screen closed", reject::isFinishing);
        assertEquals("rejected", row("licenses", 3).get("status").getAsString());
        assertEquals("Ese día hay inventario", row("licenses", 3).get("answer").getAsString());
    }

    /** The first visible text view showing exactly the text, or null. */
    private static TextView withText(View v, String text) {
        // Depth-first search: it checks the view itself before its children and returns the first
        // match in child order.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps a field of the lunch menu, ticks the option on the filters screen and confirms it. */
    private static void choose(Activity detail, RecyclerView fields, int field, String option) {
        // Each field row opens the filters screen for its options.
        child(fields, field).performClick();
        Activity filters = started(FilterActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The option is found by its exact text. A missing option gives null here and throws.
        withText(filters.getWindow().getDecorView(), option).performClick();
        click(filters, R.id.btn_bottom);
        // Passes the filters result back to the menu screen, which is how the choice reaches the
        // field.
        finish(detail, filters);
    }

    @Test
    public void lunchMenuIsOrderedThroughTheFiltersAndThenOpensReadOnly() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Servicios", "Menú del almuerzo");
        RecyclerView list = rows(main, R.id.recycler_view_fragment_launch_menu, 3);
        // Row 1 is a menu not yet ordered, so its detail can be edited.
        child(list, 1).performClick();
        Activity detail = started(LaunchMenuDetailActivity.class);
        RecyclerView fields = rows(detail, R.id.recycler_view_fragment_launch_menu_fields, 6);
        choose(detail, fields, 0, "Planta Norte");
        choose(detail, fields, 1, "12:30");
        choose(detail, fields, 2, "Lasaña de verduras");
        // Field 4 is chosen first, so the tap on field 3 below meets the rule that only dessert or
        // fruit may be chosen.
        choose(detail, fields, 4, "Flan");
        child(fields, 3).performClick();
        assertEquals("Solo se puede seleccionar postre o fruta.", ShadowToast.getTextOfLatestToast());
        // The free-text field takes a note for the kitchen.
        type(detail, R.id.txt_content_field, "Sin sal");
        click(detail, R.id.btn_bottom);
        answer(detail, true);
        waitUntil("the order sent", detail::isFinishing);
        // The stored detail keeps the chosen fields in field order with the text last. Field 3 has
        // no entry, so 6 fields give 5 items.
        assertEquals("[{\"type\":\"select\",\"label\":\"Planta Norte\"},{\"type\":\"select\",\"label\":\"12:30\"},"
                + "{\"type\":\"select\",\"label\":\"Lasaña de verduras\"},{\"type\":\"select\",\"label\":\"Flan\"},"
                + "{\"type\":\"text\",\"label\":\"Sin sal\"}]", server.table("menusOrders").get(1).getAsJsonObject().get("detail").toString());
        // The list marks an ordered menu by greying its date. child lays the list out again on
        // each poll.
        waitUntil("the menu shown made", () -> ((TextView) child(list, 1).findViewById(R.id.txt_date_cardview_launch_menu)).getCurrentTextColor() == Color.GRAY);
        child(list, 1).performClick();
        Activity made = started(LaunchMenuDetailActivity.class);
        // The read-only detail shows only the 5 fields that were filled in.
        String t = all(rows(made, R.id.recycler_view_fragment_launch_menu_fields, 5));
        assertTrue(t, t.contains("Lasaña de verduras") && t.contains("Sin sal"));
        // An ordered menu has no send button.
        assertEquals(View.GONE, made.findViewById(R.id.btn_bottom).getVisibility());
    }

    /** Delivers the result of a screen that the app opened for a result back to the one that opened it. */
    private static void finish(Activity opener, Activity opened) {
        // Robolectric does not pass one activity's result to another by itself. The opener gets
        // the opened screen's intent, result code and data, as onActivityResult would.
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a medicines list from the drawer and waits for its rows. */
    private static RecyclerView medicines(Activity main, String entry, int rows) {
        drawer(main, "Servicios", entry);
        return rows(main, R.id.recycler_view_fragment_medicines, rows);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void freeMedicinesAreSearchedChosenWithOptionalsAndOrdered() {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = medicines(main, "Medicamentos gratuitos", 4);
        // Filtering by the text narrows 4 rows to 1. Clearing it brings them back before a row is
        // tapped.
        type(main, R.id.search_txt_fragment_medicine, "IBU");
        assertEquals(1, list.getAdapter().getItemCount());
        type(main, R.id.search_txt_fragment_medicine, "");
        child(list, 0).performClick();
        // Wheel index 3 is the quantity the cart later shows as 3. In these wheels the index
        // equals the quantity.
        wheel(main, 3);
        // Choosing a free medicine goes on to the list of optional ones.
        Activity optional = started(MedicinesListOptionalActivity.class);
        RecyclerView optionals = rows(optional, R.id.recycler_view_fragment_medicines, 2);
        child(optionals, 0).performClick();
        wheel(optional, 1);
        // Returns the optional choice to the main screen.
        finish(main, optional);
        assertEquals("( 3 )", shown(main, R.id.txt_total_medicines));
        child(list, 1).performClick();
        // Once the free quantity is reached, tapping another free medicine is refused with a
        // dialog.
        assertTrue(dialogTexts(main), dialogTexts(main).contains("Ya alcanzó la cantidad máxima de medicamentos gratuitos."));
        click(main, R.id.btn_confirm_medicines);
        Activity cart = started(MedicinesCartActivity.class);
        String t = all(rows(cart, R.id.recycler_view_fragment_medicines, 1));
        // Cart rows read the name, then the quantity on the next line.
        assertTrue(t, t.contains("Paracetamol 500 mg\n3") && t.contains("Vitamina C\n1"));
        click(cart, R.id.btn_confirm_medicines);
        answer(cart, true);
        waitUntil("the order sent", cart::isFinishing);
        // Each stored item has a key, label and quantity, with "-" as the comment when none was
        // typed.
        assertEquals("[{\"key\":\"f-paracetamol\",\"label\":\"Paracetamol 500 mg\",\"quantity\":3,\"comment\":\"-\"},"
                + "{\"key\":\"o-vitamina-c\",\"label\":\"Vitamina C\",\"quantity\":1,\"comment\":\"-\"}]",
                server.table("medicinesOrders").get(0).getAsJsonObject().get("items").toString());
    }

    @Test
    public void anOrderAnsweredAfterTheCartIsClosedEmptiesTheCart() {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = medicines(main, "Medicamentos con costo", 3);
        child(list, 0).performClick();
        // Quantity 1 of the first paid medicine.
        wheel(main, 1);
        click(main, R.id.btn_confirm_medicines);
        Activity cart = started(MedicinesCartActivity.class);
        rows(cart, R.id.recycler_view_fragment_medicines, 1);
        click(cart, R.id.btn_confirm_medicines);
        // The user leaves the cart before the server answers.
        synchronized (server) {
            answer(cart, true);
            // Inside the block holding the server object's monitor, the most recently opened
            // controller, the cart, goes through pause, stop and destroy right after the order is
            // confirmed.
            opened.get(opened.size() - 1).pause().stop().destroy();
        }
        // The reply for the medicines path arrives only after the cart is gone.
        waitForAnswer("/services/medicines");
        assertEquals(1, server.table("medicinesOrders").size());
        // The singleton's selection is emptied even though the cart screen no longer exists.
        assertEquals(0, MedicinesSingleton.getInstance().getListSelectedItems().size());
    }

    @Test
    public void paidMedicinesCartTotalsDropsARemovedLineAndOrders() {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = medicines(main, "Medicamentos con costo", 3);
        child(list, 0).performClick();
        wheel(main, 2);
        child(list, 1).performClick();
        wheel(main, 1);
        // Quantities 2 and 1 give the total of 3 items.
        assertEquals("( 3 )", shown(main, R.id.txt_total_medicines));
        click(main, R.id.btn_confirm_medicines);
        Activity cart = started(MedicinesCartActivity.class);
        RecyclerView lines = rows(cart, R.id.recycler_view_fragment_medicines, 2);
        // 6491 is the cost of both lines together.
        assertEquals("$6491.0", shown(cart, R.id.txt_medicines_total_cost));
        child(lines, 1).performLongClick();
        answer(cart, true);
        assertEquals("$2501.0", shown(cart, R.id.txt_medicines_total_cost));
        click(cart, R.id.btn_confirm_medicines);
        answer(cart, true);
        waitUntil("the order sent", cart::isFinishing);
        // The stored total is the one shown after the removal, not the earlier 6491.
        assertEquals(2501.0, server.table("medicinesOrders").get(0).getAsJsonObject().get("total").getAsDouble(), 0);
    }

    /** Opens the exchange benefits from the drawer and waits for the first page. */
    private static RecyclerView exchange(Activity main) {
        drawer(main, "Beneficios", "Canje");
        // The first page holds 10 benefits.
        return rows(main, R.id.recycler_view_fragment_benefits, 10);
    }

    @Test
    public void exchangeBenefitsPageFilterAndExchangingLowersThePoints() {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = exchange(main);
        // With the rows laid out, the test waits for the second page: 10 rows plus 2.
        child(list, 0);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        assertEquals("Tiene 1200 puntos", shown(main, R.id.txt_points_fragment_benefits));
        click(main, R.id.txt_menu_category);
        // Category option 2 narrows the list to three sports benefits.
        wheel(main, 2);
        waitUntil("the sports benefits", () -> list.getAdapter().getItemCount() == 3);
        assertTrue(all(list).startsWith("Mes de gimnasio"));
        child(list, 0).performClick();
        Activity detail = started(BenefitsDetailActivity.class);
        // The points block appears once the detail has loaded the benefit.
        waitUntil("the points", () -> detail.findViewById(R.id.layout_points_fragment_benefits).isShown());
        assertEquals("900 pts", shown(detail, R.id.txt_benefits_points));
        click(detail, R.id.btn_bottom);
        assertTrue(dialogTexts(detail), dialogTexts(detail).contains("Tiene 1200 puntos. ¿Desea canjear 900 puntos por el beneficio Mes de gimnasio?"));
        answer(detail, true);
        waitUntil("the exchange", detail::isFinishing);
        // 1200 minus 900 leaves 300 on the server.
        assertEquals(300, server.byId("users", 1).get("points").getAsInt());
    }

    @Test
    public void exchangeIsRefusedWithTooFewPointsByTheAppAndByTheServer() {
        Activity main = login(EMAIL, PASSWORD);
        RecyclerView list = exchange(main);
        // This benefit costs more than the 1200 points, so the app refuses it without asking the
        // server.
        child(list, 3).performClick();
        Activity detail = started(BenefitsDetailActivity.class);
        click(detail, R.id.btn_bottom);
        assertTrue(dialogTexts(detail), dialogTexts(detail).contains("No tiene puntos suficientes para solicitar este canje"));
        // Lowering the points only on the server leaves the app with 1200. The app's own check
        // passes, and only the server refuses: 100 against 900.
        server.byId("users", 1).addProperty("points", 100);
        child(list, 2).performClick();
        Activity stale = started(BenefitsDetailActivity.class);
        waitUntil("the points", () -> stale.findViewById(R.id.layout_points_fragment_benefits).isShown());
        click(stale, R.id.btn_bottom);
        answer(stale, true);
        waitUntil("the refusal", () -> dialogTexts(stale).contains("Puntos insuficientes: tiene 100 y el canje cuesta 900"));
        assertEquals(100, server.byId("users", 1).get("points").getAsInt());
        // The refusal adds no exchange row.
        assertEquals(13, server.table("benefitsExchanges").size());
    }

    @Test
    public void institutionalBenefitsAndTheExchangeHistoryAddingPages() {
        Activity main = login(EMAIL, PASSWORD);
        drawer(main, "Beneficios", "Institucionales");
        String t = all(rows(main, R.id.recycler_view_fragment_benefits, 3));
        assertTrue(t, t.contains("Sala cuna"));
        // One title is enough here because the benefits group is already expanded.
        drawer(main, "Canje");
        rows(main, R.id.recycler_view_fragment_benefits, 10);
        // The history is opened from the options menu.
        shadowOf(main).clickMenuItem(R.id.btn_history_benefits);
        Activity history = started(BenefitsListActivity.class);
        RecyclerView list = rows(history, R.id.recycler_view_fragment_benefits, 10);
        child(list, 0);
        // The history pages as well, growing from 10 to 12 rows.
        waitUntil("the second page added", () -> list.getAdapter().getItemCount() == 12);
        assertTrue(all(list).contains("Canjeado el"));
    }
}
