/*
 * Checks under Robolectric the helpers that send device data, asset lookups and web notice events
 * to Unity. Every test starts with an empty static UnityPlayer.sentMessages, a granted
 * READ_PHONE_STATE permission, ANDROID_ID set to a1b2c3 and no active network. Each logged message
 * is an array of target object, method name and payload, and lastMessage reads the newest one.
 */
package com.belleria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belleria.account.AccountUtils;
import com.belleria.notify.NotifyView;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {
    Activity activity;

    @Before
    public void setUp() {
        // The log is static, so without this a test could read messages left over from earlier
        // tests.
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With no active network, the network name is reported as "unknown", as
        // deviceInfoReachesUnity expects.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    String lastMessage(String method) {
        // Checks only the newest message. It asserts the method name and returns the payload, and
        // it throws if nothing was sent.
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals(method, last[1]);
        return last[2];
    }

    @Test
    public void deviceInfoReachesUnity() throws Exception {
        DevicesInfo info = new DevicesInfo();
        info.initInfo(activity, "Device", "OnInfo");
        // initInfo sends the whole device record as one JSON payload to the given object and
        // method.
        JSONObject json = new JSONObject(lastMessage("OnInfo"));
        assertEquals("unknown", json.getString("netWorkName"));
        assertEquals("a1b2c3", json.getString("androidID"));
        assertTrue(json.has("macAddress") && json.has("sdCard"));

        // Each single getter must send the same value that initInfo put under its key in the JSON.
        info.getNetWorkName(activity, "Device", "OnNet");
        assertEquals(json.getString("netWorkName"), lastMessage("OnNet"));
        info.getSDCard("Device", "OnSd");
        assertEquals(json.getString("sdCard"), lastMessage("OnSd"));
        info.getMac(activity, "Device", "OnMac");
        assertEquals(json.getString("macAddress"), lastMessage("OnMac"));
    }

    @Test
    public void accountDeviceInfoNeedsContext() throws Exception {
        assertTrue(new JSONObject(AccountUtils.GetDeviceInfo(activity)).has("network"));
        try {
            // A null context must throw NullPointerException rather than return a result.
            AccountUtils.GetDeviceInfo(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void assetLookup() {
        // readme.txt must exist in the test assets and missing.txt must not.
        assertTrue(AndroidUtils.assetContainFile(activity, "readme.txt"));
        assertFalse(AndroidUtils.assetContainFile(activity, "missing.txt"));
    }

    @Test
    public void noticeViewShowsAfterLoadAndBridgesSameOriginOnly() throws Exception {
        NotifyView notice = new NotifyView();
        notice.Create(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Create appends its layout as the last child of the content view, with the WebView as the
        // layout's first child; the layout starts GONE.
        ViewGroup layout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        WebView web = (WebView) layout.getChildAt(0);
        assertEquals(View.GONE, layout.getVisibility());

        notice.Load("https://notice.example/a", 1, 2, 3, 4);
        // The same URL is loaded twice; the WebView must still report it as the last URL loaded.
        notice.Load("https://notice.example/a", 1, 2, 3, 4);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://notice.example/a", shadow.getLastLoadedUrl());
        notice.Show();
        shadowOf(Looper.getMainLooper()).idle();
        // Show alone does not reveal the notice; it becomes VISIBLE only after onPageFinished.
        assertEquals(View.GONE, layout.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, "https://notice.example/a");
        assertEquals(View.VISIBLE, layout.getVisibility());

        Object bridge = shadow.getJavascriptInterface("unity");
        // The bridge is registered under "unity". Its method is found by reflection and made
        // accessible, since the bridge's class may not be reachable from this package.
        Method send = bridge.getClass().getMethod("sendJsonMessage", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"a\":1}");
        // The bridge passes the message on through the main looper, so the looper is idled before
        // the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"a\":1}", lastMessage("WebViewJavaScriptCallback"));
        // Bridge messages go to the GameDontDestroy object.
        assertEquals("GameDontDestroy", UnityPlayer.sentMessages.get(0)[0]);

        // After navigation to another origin the bridge drops messages, so the log still holds
        // only the first one.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/");
        send.invoke(bridge, "{\"a\":2}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, UnityPlayer.sentMessages.size());

        notice.Hide();
        assertEquals(View.GONE, layout.getVisibility());
        assertNotNull(web);
    }
}
