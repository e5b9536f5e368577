/*
 * Drives the payment flow end to end under Robolectric. A test server is started once for the
 * class, and its URLs are published through system properties before any test runs. Each test then
 * reinitialises the BelleriaPay singleton and clears the Alipay private key. Tests open the pay
 * activity through invokeActivity and collect every PayResult in the results list. They poll with
 * await, which idles the main looper so replies from background work can be delivered. The Alipay
 * signature, card outcomes, cancel paths, order registration and card amount formatting are
 * checked against what the server recorded.
 */
package com.belleria.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.belleria.pay.activity.BelleriaPayActivity;
import com.belleria.pay.entity.PayResult;
import com.belleria.pay.entity.ShenZhouFuDataEntity;
import com.belleria.pay.entity.TradeEntity;
import com.belleria.pay.order.OrderCommand;
import com.belleria.pay.sdk.alipay.constant.AlipayData;
import com.belleria.pay.sdk.shenzhoufu.utils.NetUtils;
import com.belleria.pay.sdk.shenzhoufu.view.ShenZhouFuDialog;
import com.belleria.sdkpay.order.OrderUtils;

import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    static StandInServer server;
    /**
     * JUnit makes a new test object for each method, so this list starts empty in every test and
     * results.get(0) is the first result that test received.
     */
    final List<PayResult> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // Set once before any test opens a payment activity, so payments go to the local server;
        // the card endpoint is the same server under the /card path.
        System.setProperty("belleria.payment.url", server.url());
        System.setProperty("belleria.card.url", server.url() + "/card");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void reset() {
        // The key is static, so it is reset on every test to stop a value set by one test from
        // leaking into the next.
        AlipayData.RSA_PRIVATE = null;
        BelleriaPay.getInstance().init("app1", "lg1", true);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 15000 ms. Each pass idles the main looper so posted callbacks run,
        // then sleeps 20 ms so background threads can progress. The final assert checks the
        // condition once more, so a condition met right at the deadline still passes.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    BelleriaPayActivity open(float price) {
        // A plain Activity plays the calling game. Robolectric only records the intent that
        // invokeActivity starts, so the test fetches it with getNextStartedActivity and builds the
        // pay activity from it.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent();
        // Describes a purchase of item 7, "gems", at the given price, for user u1 on server s1
        // with role r1. Price is a float extra, so open(30) sends 30.0f.
        intent.putExtra("name", "gems").putExtra("price", price).putExtra("itemID", 7).putExtra("userID", "u1")
                .putExtra("serverID", "s1").putExtra("roleID", "r1");
        BelleriaPay.getInstance().invokeActivity(game, intent, results::add);
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(BelleriaPayActivity.class, started).setup().get();
    }

    ShenZhouFuDialog cardDialog() {
        // getShownDialogs also lists dialogs that were dismissed later, so isShowing picks the one
        // still on screen. Returning null means none is shown yet, which await keeps polling on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ShenZhouFuDialog && dialog.isShowing()) {
                return (ShenZhouFuDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void cardButtonShowsOnlyForCardPrices() {
        BelleriaPayActivity activity = open(30);
        assertNotNull(activity.findViewById(R.id.wspay_button_alipay));
        // At price 30 the card button is visible; at price 12 it is INVISIBLE but still in the
        // layout, so findViewById still finds it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wspay_button_szf).getVisibility());
        assertEquals(View.INVISIBLE, open(12).findViewById(R.id.wspay_button_szf).getVisibility());
    }

    @Test
    public void alipayOrderIsSignedAndUnpaidEndsCancelled() throws Exception {
        BelleriaPayActivity activity = open(12);
        activity.findViewById(R.id.wspay_button_alipay).performClick();
        await(() -> !results.isEmpty());

        // An Alipay task that ends unpaid must report 1009, with a memo equal to the string
        // resource for that code.
        assertEquals(1009, results.get(0).statusCode);
        assertEquals(activity.getString(R.string.wspay_result_alipay_1009), results.get(0).memo);
        // lastOrderInfo holds the order string last passed to PayTask; its fields are quoted
        // key="value" pairs joined by &.
        String order = PayTask.lastOrderInfo;
        Matcher id = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(order);
        assertTrue(id.find());
        // The trade number sent to Alipay must already be registered on the server.
        assertTrue(server.registeredOrders.containsKey(id.group(1)));
        Matcher sign = Pattern.compile("&sign=\"([^\"]+)\"").matcher(order);
        assertTrue(sign.find());
        Signature check = Signature.getInstance("SHA1withRSA");
        check.initVerify(server.alipayKeys.getPublic());
        // The signed content is everything before "&sign=", as UTF-8 bytes. The sign value is
        // URL-decoded and then Base64-decoded, and it must verify as SHA1withRSA under
        // server.alipayKeys' public key.
        check.update(order.substring(0, order.indexOf("&sign=")).getBytes("UTF-8"));
        assertTrue(check.verify(Base64.decode(java.net.URLDecoder.decode(sign.group(1), "UTF-8"), Base64.DEFAULT)));
    }

    private ShenZhouFuDialog openCardDialog(BelleriaPayActivity activity) throws InterruptedException {
        activity.findViewById(R.id.wspay_button_szf).performClick();
        // The dialog shows asynchronously after the click, so the test waits for it rather than
        // looking it up straight away.
        await(() -> cardDialog() != null);
        return cardDialog();
    }

    private void payByCard(String number, String password) throws InterruptedException {
        // Always opens at price 30, the price shown above to offer the card button.
        ShenZhouFuDialog dialog = openCardDialog(open(30));
        ((EditText) dialog.findViewById(R.id.wspay_card_number)).setText(number);
        ((EditText) dialog.findViewById(R.id.wspay_card_password)).setText(password);
        dialog.findViewById(R.id.wspay_button_ok).performClick();
        await(() -> !results.isEmpty());
    }

    @Test
    public void validCardPays() throws Exception {
        payByCard("1234567890123456", "12345678");
        // A 16-digit card number with an 8-digit password must end with status 2001.
        assertEquals(2001, results.get(0).statusCode);
    }

    @Test
    public void badCardIsRefused() throws Exception {
        payByCard("1234", "12345678");
        // A 4-digit card number must end with status 2004, with that code's string resource as the
        // memo.
        assertEquals(2004, results.get(0).statusCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wspay_result_shenzhoufu_2004), results.get(0).memo);
    }

    @Test
    public void emptyCardFieldsKeepDialogOpenAndCancelClosesActivity() throws Exception {
        BelleriaPayActivity activity = open(30);
        ShenZhouFuDialog dialog = openCardDialog(activity);
        // Pressing OK with both fields empty must keep the dialog open and report nothing.
        dialog.findViewById(R.id.wspay_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());

        ((Button) dialog.findViewById(R.id.wspay_button_cancel)).performClick();
        // Cancel reports 2030 at once, with no await needed, and finishes the pay activity.
        assertEquals(2030, results.get(0).statusCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyReportsMinusOne() {
        BelleriaPayActivity activity = open(30);
        // The back key reports -1 during the key call itself and finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(-1, results.get(0).statusCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderRegistrationReportsTheServerOrderOrItsRefusal() throws Exception {
        List<String> registered = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        OrderCommand order = new OrderCommand();
        order.setArgs("app1", "u1", "s1", "001001001", "lg1", "CNY", "zh", 6, 7, "r1", "", "", "", true);
        OrderCommand noUser = new OrderCommand();
        // Matches the first command except that userID is null.
        noUser.setArgs("app1", null, "s1", "001001001", "lg1", "CNY", "zh", 6, 7, "r1", "", "", "", true);
        // both are sent before either answers, and each answer reaches its own listener
        OrderUtils.GetOrder(order, (code, id) -> registered.add(code + " " + id));
        OrderUtils.GetOrder(noUser, (code, id) -> refused.add(code + " " + id));
        // Both commands are in flight together, so the test waits until the two listeners have
        // been called between them.
        await(() -> registered.size() + refused.size() == 2);
        // A registered reply is "code id": code 1 and an order id the server knows.
        String[] reply = registered.get(0).split(" ");
        assertEquals("1", reply[0]);
        assertTrue(server.registeredOrders.containsKey(reply[1]));
        // The refusal gives code -1 and a null id, which string concatenation renders as "-1
        // null".
        assertEquals(List.of("-1 null"), refused);
    }

    @Test
    public void cardAmountIsRoundedToTheCent() throws Exception {
        TradeEntity goods = new TradeEntity();
        goods.setGoodsPrice(1.05f);
        ShenZhouFuDataEntity card = new ShenZhouFuDataEntity("3", "1", "", "AAAAAAAAAAA=", "", "", "", "", "");
        String form = EntityUtils.toString(NetUtils.GetHttpEntity("o1", goods, card, "1", "2"));
        // 1.05f is stored as about 1.0499999523, so 1.05f × 100 falls just under 105 and a plain
        // int cast would give 104. The form must hold payMoney=105, meaning the amount is rounded
        // to the cent.
        assertTrue(form, form.contains("payMoney=105&"));
    }
}
