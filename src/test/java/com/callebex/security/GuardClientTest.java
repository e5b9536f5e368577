package com.callebex.security;

import static com.belleria.pay.PaymentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belleria.appguard.MyAppGuardCB;
import com.callebex.security.AppGuard.AppGuardClient;
import com.callebex.security.AppGuard.AppGuardSingleActivity;
import com.callebex.security.AppGuard.SecureObjectFactory;
import com.callebex.security.Interface.SecureInteger;
import com.callebex.security.Proxy.GameGuardProxyActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuardClientTest {

    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void unlicensedClientReportsItsErrorToUnity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppGuardClient client = new AppGuardClient(activity, new MyAppGuardCB("Guard"));
        await(client::isInitialized);
        // the missing licence key (error 5) arrives, after error 9 for the engine files this
        // build does not ship
        await(() -> errors().contains("5"));
        assertEquals(List.of("9", "5"), errors());
        client.pause();
        client.resume();
        client.cleanup();
    }

    @Test
    public void guardActivitiesGoThroughTheirLifecycle() {
        for (Class<? extends Activity> type : List.of(AppGuardSingleActivity.class, GameGuardProxyActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            controller.pause().resume().pause().stop().destroy();
            assertTrue(controller.get().isDestroyed());
        }
    }

    static List<String> errors() {
        List<String> errors = new ArrayList<>();
        synchronized (UnityPlayer.sentMessages) {
            for (String[] message : UnityPlayer.sentMessages) {
                assertEquals("Guard", message[0]);
                if (message[1].equals("OnError")) {
                    errors.add(message[2]);
                }
            }
        }
        return errors;
    }

    @Test
    public void secureIntegerRoundTripsAndIntegrityHolds() throws Exception {
        SecureInteger value = SecureObjectFactory.newInstanceOfSecureInteger(41);
        value.set(value.get() + 1);
        assertEquals(42, value.get());
        assertTrue(SecureObjectFactory.newInstanceOfObjectIntegrityManager().checkIntegrity());
    }
}
