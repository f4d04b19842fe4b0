/*
 * Covers the order detail screen reached by sign number and order number. With the order time set
 * to now, it shows prices and a 30 minute countdown, opens a WeChat QR payment screen carrying the
 * time left, and goes back to the detail once the time runs out. An order past its time refuses
 * payment, and the signed-record screen leads to the album and the order list.
 */
package com.ralbedor.healthservicedoctor.activity.doctorsign;

import android.content.Intent;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.hechuan.mandala.healthservicedoctor.R;
import com.ralbedor.healthservicedoctor.TestServer;
import com.ralbedor.healthservicedoctor.activity.visitmanage.FamilyFollowUpPhotoActivity;
import com.ralbedor.healthservicedoctor.vo.PicUploadModelBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import healthplatform.State;

import static com.ralbedor.healthservicedoctor.Screens.*;
import static com.ralbedor.healthservicedoctor.TestServer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order of a sign: its detail, the payment QR, the payment timeout; a signed record's detail and its orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderInformationActivityTest {

    /**
     * The sign number and the order number of the first seeded order.
     */
    private static final String LSH = "QY202612030001";
    private static final String ORDER = "O202612030001";

    @Rule
    public TestServer rule = new TestServer();

    /**
     * The first seeded order, edited in place so a test can change what the server returns for it.
     */
    private JsonObject order;

    @Before
    public void logIn() {
        TestServer.logIn();
        order = rule.server.state().Orders.get(0);
    }

    private ActivityController<OrderInformationActivity> openOrder() {
        // The detail gets the sign number as "data", false as "data2" and the order number as
        // "data3"; the timeout intent later carries true in "data2".
        ActivityController<OrderInformationActivity> controller = Robolectric.buildActivity(OrderInformationActivity.class,
                new Intent().putExtra("data", LSH).putExtra("data2", false).putExtra("data3", ORDER)).setup();
        until(() -> find(root(controller.get()), "DD202612030001") != null);
        return controller;
    }

    @Test
    public void paysByWeChatQrCodeUntilThePaymentTimesOut() {
        synchronized (rule.server.state()) {
            // Setting the order time to now opens the pay window; without it the seeded time is
            // already past, as the second test shows.
            order.addProperty("Time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        ActivityController<OrderInformationActivity> controller = openOrder();
        OrderInformationActivity detail = controller.get();
        assertEquals("王秀英", text(root(detail), R.id.tv_name));
        assertEquals("120元", text(root(detail), R.id.tv_sign_bag_old_price));
        assertEquals("60元", text(root(detail), R.id.tv_sign_bag_price));
        assertEquals("60", text(root(detail), R.id.tv_pay_price));
        idle(2000);
        // Two seconds into a 30 minute window the countdown shows 28 or 29 minutes.
        assertTrue(text(root(detail), R.id.tv_count_time).matches(".*2[89].*"));
        // Confirm stays disabled until a payment method is chosen.
        assertFalse(root(detail).findViewById(R.id.tv_confirm).isEnabled());

        click(root(detail).findViewById(R.id.ll_weixin), "微信支付");
        click(detail, R.id.tv_confirm);
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        CollectionCodeActivity code = next(detail, CollectionCodeActivity.class);
        // The QR address is the server base URL, then pay/wx_pay_qrcode/, then the order number.
        assertEquals(rule.server.baseUrl() + "pay/wx_pay_qrcode/" + ORDER, code.getIntent().getStringExtra("data"));
        assertEquals("微信收款", text(root(code), R.id.tv_pay_title));
        assertNotNull(((ImageView) root(code).findViewById(R.id.iv_qrcode)).getDrawable());
        long left = code.getIntent().getLongExtra("data6", 0);
        // "data6" carries the milliseconds left: 1,800,000 less the elapsed time, so after about 2
        // s it lies between 1,795,000 and 1,798,000.
        assertTrue(left <= 30 * 60 * 1000L - 2000 && left > 30 * 60 * 1000L - 5000);
        idle(2000);
        // the countdown runs beside the amount to pay
        assertTrue(text(root(code), R.id.tv_pay_price).matches("60元  2[789]分\\d\\d秒"));

        // Idling past the deadline brings up a dialog; confirming it makes the payment screen
        // restart the detail with "data2" true.
        idle(30 * 60 * 1000);
        choose("确定");
        Intent overtime = shadowOf(code).getNextStartedActivity();
        assertTrue(overtime.getBooleanExtra("data2", false));
        // Delivers that intent to the detail already open, which switches to the timeout text; the
        // server order's T_STATE reads "0".
        controller.newIntent(overtime);
        assertEquals("支付超时", text(root(detail), R.id.tv_count_time));
        assertEquals("0", State.str(order, "T_STATE"));
    }

    @Test
    public void anOrderPastItsPayTimeCannotBePaid() {
        // The order keeps its seeded time, which is already past, so the countdown shows a timeout
        // at once.
        OrderInformationActivity detail = openOrder().get();
        idle(100);
        assertEquals("支付超时", text(root(detail), R.id.tv_count_time));
        click(root(detail).findViewById(R.id.ll_weixin), "微信支付");
        click(detail, R.id.tv_confirm);
        untilToast("支付超时，订单不能再支付");
    }

    @Test
    public void aSignedRecordShowsItsSignItsAlbumAndItsOrders() {
        DoctorSignInfomationActivity sign = Robolectric.buildActivity(DoctorSignInfomationActivity.class,
                new Intent().putExtra("data", LSH)).setup().get();
        until(() -> find(root(sign), "王秀英") != null);
        assertNotNull(find(root(sign), "老年人健康管理包"));
        click(root(sign), "签约相册");
        Intent album = shadowOf(sign).getNextStartedActivity();
        assertEquals(FamilyFollowUpPhotoActivity.class.getName(), album.getComponent().getClassName());
        // The album intent carries an upload bean whose YWLSH is the sign number.
        assertEquals(LSH, ((PicUploadModelBean) album.getSerializableExtra("extra_contactdata")).getYWLSH());

        click(root(sign), "查看订单");
        SignOrderInformationActivity orders = next(sign, SignOrderInformationActivity.class);
        until(() -> find(root(orders), "DD202612030001") != null);
        // Tapping the unpaid order opens its detail with the order number as "data3".
        click(root(orders), "待支付");
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(ORDER, detail.getStringExtra("data3"));
    }
}
