/*
 * Tests of booking a registration slot for a resident against the rule's server. The first test
 * starts the hospital list for a known resident, picks a hospital, doctor and slot, and checks
 * three things: the order screen, the notification sent to the resident, and that the slot leaves
 * the list. The second test opens the hospital list from the home module without a resident, so
 * the resident picker must refuse residents whose ID papers do not qualify. The third test adds a
 * failed booking and reads the history rows through the adapter. Where the server state is
 * changed, it is changed under its lock before any screen reads it.
 */
package com.ralbedor.healthservicedoctor.activity.appointment;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.netease.nim.demo.main.activity.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.ralbedor.healthservicedoctor.ContactScreens;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.vo.ContactData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.click;
import static com.ralbedor.healthservicedoctor.Screens.contact;
import static com.ralbedor.healthservicedoctor.Screens.layout;
import static com.ralbedor.healthservicedoctor.Screens.settle;
import static com.ralbedor.healthservicedoctor.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a doctor's slot for a resident, the resident check of the picker and the appointment history.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /**
     * Each test gets a new server and state, because JUnit makes a new instance per test.
     */
    @Rule
    public TestServer rule = new TestServer();

    @Before
    public void logIn() {
        // Every test needs a session before any screen loads hospitals, residents or history.
        TestServer.logIn();
    }

    /**
     * The hospital list is the next activity the caller started. Its rows load in the background,
     * so this waits until the adapter has at least one row before handing the screen back.
     */
    private static AppointmentHospitalListActivity hospitals(Activity from) {
        AppointmentHospitalListActivity screen = (AppointmentHospitalListActivity) TestServer.next(from);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return screen;
    }

    @Test
    public void booksASlotAndSendsItToTheResident() {
        ContactData resident = contact("500117000000002");
        // A bare activity is enough to start the hospital list. Only the intent it starts is used.
        Activity detail = Robolectric.setupActivity(Activity.class);
        AppointmentHospitalListActivity.startActivity(detail, resident);
        AppointmentHospitalListActivity screen = hospitals(detail);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Each row shows the hospital name, two spaces, then its level.
        assertEquals("[合川区人民医院  三级乙等, 合川区中医院  二级甲等]", texts(list, R.id.tv_name).toString());

        // Tapping the second hospital loads its doctors in the background, so the test waits until
        // that list is filled.
        click(list.getChildAt(1));
        RecyclerView doctors = screen.findViewById(R.id.recyclerview_doctor);
        TestServer.waitFor(() -> doctors.getAdapter().getItemCount() > 0);
        assertEquals("[罗斌]", texts(doctors, R.id.tv_name).toString());
        LinearLayout slots = doctors.getChildAt(0).findViewById(R.id.ll_slots);
        // A slot reads as date, time range, four spaces and the registration fee, here 25元.
        assertEquals("2026-12-22 09:00-09:30    挂号费25元", ((TextView) slots.getChildAt(0)).getText().toString());
        click(slots.getChildAt(0));
        // Confirming the dialog books the slot. The order screen is started only after the server
        // answers, hence the wait for a started activity.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        OrderSuccessActivity order = (OrderSuccessActivity) TestServer.next(screen);
        // Bookings are appended, so the last appointment is the one just made, and its number is
        // what the order screen shows.
        JsonObject booked = rule.server.state().Appointments.get(rule.server.state().Appointments.size() - 1);
        // The fields are read in this order and compared to one list. The fee shows 25元 while the
        // medical fee shows 60元.
        TextView[] shown = {order.tv_appointmentNumber, order.tvOrderDate, order.tvOrderTime, order.tvOrderPrice,
                order.tvOrderPayWay, order.tvOrderPerson, order.tv_treatmentCard, order.tvMedicalFee};
        List<String> texts = new ArrayList<>();
        for (TextView view : shown) {
            texts.add(view.getText().toString());
        }
        assertEquals(Arrays.asList(State.str(booked, "AppointmentNumber"), "2026-12-22", "09:00-09:30", "25元", "到院支付",
                "李建国", resident.getZjhm(), "60元"), texts);

        List<CustomNotification> sent = new ArrayList<>();
        // NIM observers are registered globally, so the observer is removed at the end. Without
        // that, later sends in the same process would still land in this list.
        Observer<CustomNotification> observer = sent::add;
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, true);
        click(order.btnSendMsg);
        // The notification goes to the resident's IM id and names the appointment number.
        assertEquals(resident.getIm_guid(), sent.get(0).getSessionId());
        assertTrue(sent.get(0).getContent().contains("预约号：" + State.str(booked, "AppointmentNumber")));
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observer, false);

        // the booked slot is no longer free
        TestServer.waitFor(() -> doctors.getAdapter().getItemCount() == 0);
        // With no free slots left, the container shows the empty view and its text.
        View container = screen.findViewById(R.id.fl_container);
        assertEquals(View.VISIBLE, container.findViewById(R.id.empty_view_linear).getVisibility());
        assertEquals("暂无可预约的医生", ((TextView) container.findViewById(R.id.empty_view)).getText().toString());
    }

    @Test
    public void pickerTakesOnlyResidentsWithAnIdCard() {
        // a resident with a temporary ID number and one with a passport among the doctor's signed residents
        synchronized (rule.server.state()) {
            // Both residents get sign records with State 1 for the logged-in doctor, so they show
            // up in the picker.
            rule.server.state().record("500117000000006").addProperty("Zjlx", "03");
            for (String grdaid : new String[]{"500117000000006", "500117000000008"}) {
                JsonObject sign = new JsonObject();
                sign.addProperty("Grdaid", grdaid);
                sign.addProperty("State", "1");
                sign.addProperty("DoctorId", "767c8be2-aafd-4526-858d-2735ab4a2419");
                rule.server.state().Signs.add(sign);
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        RecyclerView modules = layout((RecyclerView) main.findViewById(R.id.recyclerview));
        // The module is found by its label, not by position, so a change in module order does not
        // break the tap.
        for (int i = 0; i < modules.getChildCount(); i++) {
            if (((TextView) modules.getChildAt(i).findViewById(R.id.tv_module_name)).getText().toString().equals("预约挂号")) {
                click(modules.getChildAt(i));
            }
        }
        AppointmentHospitalListActivity screen = hospitals(main);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        click(layout(list).getChildAt(0));
        // Tapping a hospital before a resident is chosen only shows a toast. No doctor list opens.
        assertEquals("请先选择就诊居民", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.llty_patient));
        Activity picker = TestServer.next(screen);
        ListView people = picker.findViewById(R.id.listView);
        // Contacts load in the background, and 郑丽 is one of the two added residents.
        TestServer.waitFor(() -> ContactScreens.names(people).contains("郑丽"));
        String[] names = {"郑丽", "周大勇"};
        String[] toasts = {"此居民的证件为临时身份证，暂不支持临时身份证的预约挂号。", "您选择的居民证件类型不是身份证，无法进行预约挂号。"};
        // Each refused resident gives its own toast and leaves the picker open. Only an accepted
        // pick finishes it.
        for (int i = 0; i < names.length; i++) {
            ContactScreens.tap(people, names[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(picker.isFinishing());
        }
        ContactScreens.tap(people, "王秀英");
        // The picker's result is handed back by hand, and the chosen name then shows on the
        // hospital screen.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("王秀英", ((TextView) screen.findViewById(R.id.tv_patient)).getText().toString());
    }

    @Test
    public void historyRowsShowEachBookingState() {
        synchronized (rule.server.state()) {
            // The failed booking copies the first one but has no appointment number and Successed
            // false.
            JsonObject failed = rule.server.state().Appointments.get(0).deepCopy();
            failed.addProperty("AppointmentNumber", "");
            failed.addProperty("Successed", false);
            rule.server.state().Appointments.add(failed);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The fourth tab holds the entry to the appointment history.
        click(((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(3));
        click(main.findViewById(R.id.rlty_appointment_history));
        AppointmentHistoryListActivity history = (AppointmentHistoryListActivity) TestServer.next(main);
        ListView list = history.findViewById(R.id.listview);
        // The history loads in the background, so the test waits until it holds the two seeded
        // bookings plus the failed one.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        // newest first: the failed booking, the cancelled one, the booked one; each row drawn over the one drawn
        // before it, as the list recycles them
        View row = null;
        List<String> states = new ArrayList<>();
        // Positions 2 to 0 are drawn in turn into the same recycled row. That shows each state is
        // written afresh: position 2 gives 已预约, 1 gives 已取消, and 0, the failed booking, leaves it
        // empty.
        for (int i = 2; i >= 0; i--) {
            row = list.getAdapter().getView(i, row, list);
            states.add(((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        }
        assertEquals("[已预约, 已取消, ]", states.toString());
    }
}
