/*
 * Exercises the guard client, its activities, licence checks and detection reporting under
 * Robolectric, reusing PaymentTest.await to poll while idling the main looper. Callback output is
 * read from UnityPlayer.sentMessages through messages(), which also asserts that every message
 * targets "Guard". The licence key is written into the app's meta-data by setLicenceKey. The
 * appguard.gateway.url system property points gateway traffic at a local server or socket, and
 * tests that set it clear it in finally.
 */
package com.callebex.security;

import static com.belleria.pay.PaymentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.security.EventSink;
import android.support.v4.security.HttpFormRequest;
import android.support.v4.security.SecurityChecker;

import com.belleria.appguard.MyAppGuardCB;
import com.callebex.security.AppGuard.AppGuardClient;
import com.callebex.security.AppGuard.AppGuardSingleActivity;
import com.callebex.security.AppGuard.AppGuardUnitySingleActivity;
import com.callebex.security.AppGuard.SecureObjectFactory;
import com.callebex.security.Core.GameGuardEngine;
import com.callebex.security.DexProtect.WarningActivity;
import com.callebex.security.Exception.AppGuardException;
import com.callebex.security.GameGuard.GameGuardUnitySingleActivity;
import com.callebex.security.Interface.BaseEventInvoker;
import com.callebex.security.Interface.SecureInteger;
import com.callebex.security.Proxy.GameGuardProxyActivity;
import com.callebex.security.Proxy.GameGuardProxyFragmentActivity;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuardClientTest {

    @Before
    public void setUp() {
        // The message log is static, so it is cleared before every test.
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void unlicensedClientReportsItsErrorToUnity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppGuardClient client = new AppGuardClient(activity, new MyAppGuardCB("Guard"));
        // Initialisation finishes asynchronously, and its errors reach Unity later, so each step
        // is awaited separately.
        await(client::isInitialized);
        // the missing licence key (error 5) arrives, after error 9 for the engine files this
        // build does not ship
        await(() -> messages("OnError").contains("5"));
        // Exactly two errors are allowed, 9 then 5, with no others.
        assertEquals(List.of("9", "5"), messages("OnError"));
        // Pause, resume and cleanup must not throw even after initialisation reported errors.
        client.pause();
        client.resume();
        client.cleanup();
    }

    @Test
    public void guardActivitiesGoThroughTheirLifecycle() {
        for (Class<? extends Activity> type : List.of(AppGuardSingleActivity.class, AppGuardUnitySingleActivity.class,
                GameGuardUnitySingleActivity.class, GameGuardProxyActivity.class, GameGuardProxyFragmentActivity.class)) {
            // setup drives create, start and resume. The chain then pauses, resumes once more and
            // stops, and the activity must end up destroyed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            controller.pause().resume().pause().stop().destroy();
            assertTrue(controller.get().isDestroyed());
        }
    }

    static List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        // Locks the list while iterating, because guard callbacks may add messages from other
        // threads during await.
        synchronized (UnityPlayer.sentMessages) {
            for (String[] message : UnityPlayer.sentMessages) {
                // Any message sent to an object other than "Guard" fails the test.
                assertEquals("Guard", message[0]);
                if (message[1].equals(method)) {
                    found.add(message[2]);
                }
            }
        }
        return found;
    }

    // the licence key's meta-data name is one of the hidden strings
    static void setLicenceKey(Context context, String key) {
        Bundle meta = new Bundle();
        meta.putString(EventSink.decodeString(""), key);
        // Replaces the whole metaData bundle of the installed package, so any earlier meta-data
        // entries are gone afterwards.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData = meta;
    }

    @Test
    public void licenceCheckNeedsAKeyAndTheRefusingGatewayFailsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        BaseEventInvoker invoker = (type, code, data) -> calls.add(type + ":" + code);
        try {
            // With no key set, check throws AppGuardException before it reports anything to the
            // invoker.
            new SecurityChecker(context, invoker, 5, 1).check(0);
            fail();
        } catch (AppGuardException expected) {
        }
        assertTrue(calls.isEmpty());

        StandInServer server = new StandInServer();
        System.setProperty("appguard.gateway.url", server.url() + "/gateway");
        try {
            setLicenceKey(context, "key-1");
            // With a key, the refusing gateway makes check return -1. The invoker is called twice:
            // type 0 with code 5, then type 1 with code 4.
            assertEquals(-1, new SecurityChecker(context, invoker, 5, 1).check(0));
            assertEquals(List.of("0:5", "1:4"), calls);
            assertFalse(AppGuardClient.queryUpdatable(context, 0, "key-1"));
            // The server counts two gateway requests: one from check and one from queryUpdatable.
            assertEquals(2, server.gatewayRequests.get());
        } finally {
            System.clearProperty("appguard.gateway.url");
            server.stop();
        }
    }

    @Test
    public void clientTimeoutBoundsTheWaitOnAGatewayThatNeverAccepts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setLicenceKey(activity, "key-1");
        List<Socket> queued = new ArrayList<>();
        // once its one-place queue is full, the gateway takes no more connections
        try (ServerSocket gateway = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            try {
                // Connects up to 10 sockets with a 300 ms timeout. Reaching 10 means the queue
                // never filled, which fails the test. Each socket is added before connecting, so
                // the one that timed out is also closed in finally.
                while (queued.size() < 10) {
                    Socket socket = new Socket();
                    queued.add(socket);
                    socket.connect(gateway.getLocalSocketAddress(), 300);
                }
                fail();
            } catch (SocketTimeoutException full) {
            }
            System.setProperty("appguard.gateway.url", "http://127.0.0.1:" + gateway.getLocalPort() + "/gateway");
            long start = System.currentTimeMillis();
            AppGuardClient client = new AppGuardClient(activity, new MyAppGuardCB("Guard"));
            // Set right after construction; the test depends on the connection attempt not having
            // started yet.
            client.setConnectionTimeout(800);
            await(client::isInitialized);
            long waited = System.currentTimeMillis() - start;
            // The wait must cover at least the 800 ms timeout and stay under 5000 ms, showing that
            // the timeout, not the missing accept, ended the attempt.
            assertTrue(waited + " ms", waited >= 800 && waited < 5000);
            client.cleanup();
        } finally {
            System.clearProperty("appguard.gateway.url");
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }

    @Test
    public void detectionsWaitForTheFirstEventThenReachUnityOnceByCategory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setLicenceKey(activity, "key-1");
        GameGuardEngine engine = new GameGuardEngine(activity, new MyAppGuardCB("Guard"), false);
        // A detection (type 2, code 11) that arrives before any type 0 event must not produce
        // OnDetected.
        engine.conditionCallback(2, 11, null);
        assertTrue(messages("OnDetected").isEmpty());
        // After event 1 arrives, three detections of code 11 in total lead to a single OnDetected
        // that carries toCategory(11).
        engine.conditionCallback(0, 1, null);
        engine.conditionCallback(2, 11, null);
        engine.conditionCallback(2, 11, null);
        assertEquals(List.of("1"), messages("OnEvent"));
        assertEquals(List.of(Integer.toString(GameGuardEngine.toCategory(11))), messages("OnDetected"));
    }

    @Test
    public void warningShowsItsToastAndFinishes() throws Exception {
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class).setup().get();
        // The toast is shown during setup; finishing happens later, so it is awaited.
        assertEquals(1, ShadowToast.shownToastCount());
        await(warning::isFinishing);
    }

    // the request method is one of the hidden strings, so no request goes out in this build
    @Test
    public void formRequestRefusesNullValuesAndReportsFailuresAsIOException() throws Exception {
        HttpFormRequest request = new HttpFormRequest(new URL("http://127.0.0.1:9/report"));
        try {
            // A null parameter value is rejected with IllegalArgumentException, while a null file
            // is accepted below.
            request.addParam("key", null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        request.addParam("key", "value");
        request.addFile("log", null);
        // Both post and postMultipart must fail with IOException, not another exception type.
        for (int i = 0; i < 2; i++) {
            try {
                if (i == 0) {
                    request.post();
                } else {
                    request.postMultipart();
                }
                fail();
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void secureIntegerRoundTripsAndIntegrityHolds() throws Exception {
        SecureInteger value = SecureObjectFactory.newInstanceOfSecureInteger(41);
        // set and get must round-trip, so 41 + 1 reads back as 42; the integrity check must still
        // pass afterwards.
        value.set(value.get() + 1);
        assertEquals(42, value.get());
        assertTrue(SecureObjectFactory.newInstanceOfObjectIntegrityManager().checkIntegrity());
    }
}
