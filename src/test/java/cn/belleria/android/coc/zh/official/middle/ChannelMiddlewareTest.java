/*
 * Robolectric tests drive ChannelMiddleware the way Unity would and read its replies from
 * UnityPlayer.sentMessages. setUp makes a fresh billing service and initialises the middleware
 * with the public half of an RSA pair made once per class. So every test starts initialised, with
 * two OnPay replies already sent. Payment and notify calls go to the server object started once
 * per class. Results are checked by their position in the OnPay list and by the event numbers in
 * OnNotifyEventToServer messages.
 */
package cn.belleria.android.coc.zh.official.middle;

import static com.belleria.pay.PaymentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import cn.belleria.android.coc.zh.official.command.MyNotifyUtils;
import cn.belleria.android.coc.zh.official.command.WsPayNotifyGoogleCommand;

import com.belleria.android.coc.zh.offical.util.Purchase;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInBillingService;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelMiddlewareTest {
    static StandInServer server;
    static KeyPair keys;
    static final String CALLBACK = "{\"payFinishCallbackObject\":\"Pay\",\"payFinishCallbackMethod\":\"OnPay\"}";
    StandInBillingService billing;
    Activity activity;
    ChannelMiddleware middleware;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        // One key pair serves all tests: the billing service signs with it, and the middleware
        // verifies with its public half.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        UnityPlayer.sentMessages.clear();
        billing = new StandInBillingService(keys);
        billing.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        middleware = new ChannelMiddleware(activity);
        // the callback object is set by a product-list call, answered "not inited" before init
        middleware.unityRequestProductList("sku1", CALLBACK);
        // The first reply, sent before init, carries error_code 10.
        assertEquals(10, new JSONObject(messages("OnPay").get(0)).getInt("error_code"));
        // The public key goes as Base64 of its X.509 encoding, the form IabHelper decodes.
        middleware.unityInit(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), "");
        // The init reply is the second OnPay message, and 0 means success.
        awaitMessages("OnPay", 2);
        assertEquals(0, new JSONObject(messages("OnPay").get(1)).getInt("error_code"));
    }

    static List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        // Replies are recorded from other threads, so the list is read under its own lock. Each
        // entry is read as object, method, payload.
        synchronized (UnityPlayer.sentMessages) {
            for (String[] message : UnityPlayer.sentMessages) {
                if (message[1].equals(method)) {
                    found.add(message[2]);
                }
            }
        }
        return found;
    }

    static void awaitMessages(String method, int count) throws InterruptedException {
        await(() -> messages(method).size() >= count);
    }

    @Test
    public void productListAnswersSkuJsonJoinedByBar() throws Exception {
        // Product ids are separated by spaces. The reply is the third OnPay message, and its data
        // holds one JSON object per product joined by '|'.
        middleware.unityRequestProductList("sku1 sku2", CALLBACK);
        awaitMessages("OnPay", 3);
        JSONObject reply = new JSONObject(messages("OnPay").get(2));
        assertEquals(0, reply.getInt("error_code"));
        // '|' is special in a regex, so it is escaped for split.
        String[] skus = reply.getString("data").split("\\|");
        assertEquals(2, skus.length);
        assertEquals("sku2", new JSONObject(skus[1]).getString("productId"));
    }

    private void startPay() throws Exception {
        JSONObject info = new JSONObject().put("UserID", "u1").put("ServerID", "s1").put("PayChannelID", "001001003")
                .put("LgChannelID", "lg1").put("Currency", "USD").put("Price", "0.99").put("ItemID", "7")
                .put("AppID", "app1").put("Platform", "add").put("Language", "en").put("RoleID", "r1")
                .put("VarStr1", "").put("VarStr2", "").put("VarStr3", "").put("IsTest", true)
                .put("ProductId", "p1").put("ProductName", "gems").put("GoogleID", "gp.sku1")
                .put("BelleriaPaymentService", server.url());
        middleware.unityPay(info.toString(), CALLBACK);
        // Returns once the billing service has recorded the result it would send back, before that
        // result reaches the middleware.
        await(() -> billing.lastResultData != null);
    }

    private JSONObject pay() throws Exception {
        startPay();
        // Passes the recorded result back under request code 10001, as the activity would.
        middleware.onActivityResult(10001, billing.lastResultCode, billing.lastResultData);
        awaitMessages("OnPay", 3);
        return new JSONObject(messages("OnPay").get(2));
    }

    private List<Integer> events() throws Exception {
        List<Integer> events = new ArrayList<>();
        for (String event : messages("OnNotifyEventToServer")) {
            events.add(new JSONObject(event).getInt("event"));
        }
        return events;
    }

    @Test
    public void unpaidPurchaseEndsInErrorTwo() throws Exception {
        // Without allowPurchase the purchase fails: error_code 2 comes back and no server event is
        // sent.
        assertEquals(2, pay().getInt("error_code"));
        assertTrue(events().isEmpty());
    }

    @Test
    public void purchaseScreenClosedWithNoDataEndsInAnError() throws Exception {
        startPay();
        // The purchase screen closes with no data, which also ends with error_code 2.
        middleware.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        awaitMessages("OnPay", 3);
        assertEquals(2, new JSONObject(messages("OnPay").get(2)).getInt("error_code"));
    }

    @Test
    public void paidPurchaseIsConsumedAndNotified() throws Exception {
        billing.allowPurchase("gp.sku1");
        assertEquals(0, pay().getInt("error_code"));
        // A paid purchase sends events 100, 101 and 102 in that order.
        assertEquals(List.of(100, 101, 102), events());
    }

    @Test
    public void failedNotifyIsKeptAndResentOnRestore() throws Exception {
        billing.allowPurchase("gp.sku1");
        // With the notify refused, the reply is error_code 8 and the notify is written to unp.dat
        // as one line of two '#'-separated fields.
        server.refuseNotify = true;
        try {
            assertEquals(8, pay().getInt("error_code"));
        } finally {
            server.refuseNotify = false;
        }
        File unp = new File(activity.getFilesDir(), "unp.dat");
        List<String> stored = Files.readAllLines(unp.toPath());
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).split("#").length);

        // Restoring resends the stored notify. The test waits for event 102, then expects the file
        // to be empty.
        middleware.unityRestorePurchase();
        await(() -> {
            try {
                return events().contains(102);
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(Files.readAllLines(unp.toPath()).isEmpty());
    }

    @Test
    public void eachNotifyGoesToTheServiceItWasSentFor() throws Exception {
        String dead;
        // The socket is closed as soon as its port is known, so nothing listens at that address.
        try (ServerSocket closed = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + closed.getLocalPort();
        }
        int[] codes = {0, 0};
        for (int i = 0; i < 2; i++) {
            WsPayNotifyGoogleCommand notify = new WsPayNotifyGoogleCommand();
            notify.setArgs("order" + i, new Purchase("{\"purchaseToken\":\"t\"}", "sig"), false);
            int index = i;
            MyNotifyUtils.GoogleNotify(notify, (code, message, command) -> codes[index] = code,
                    i == 0 ? server.url() : dead);
        }
        await(() -> codes[0] != 0 && codes[1] != 0);
        // Code 1 comes from the reachable server and -999 from the closed port. This shows that
        // each notify used the URL it was sent with.
        assertEquals(1, codes[0]);
        assertEquals(-999, codes[1]);
    }
}
