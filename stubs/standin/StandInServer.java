package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

/**
 * Stand-in, on this machine, for the remote servers the library talks to: the game's payment
 * server (/order/register, /info/alipay, /info/shenzhoufu, /notify/001001003), the prepaid-card
 * gateway (/card) and the anti-cheat licence gateway (/gateway), which always refuses.
 */
public class StandInServer {
    private final HttpServer server;
    private final AtomicInteger orders = new AtomicInteger();
    private final byte[] desKey = new byte[8];
    public volatile boolean refuseNotify;
    public final AtomicInteger gatewayRequests = new AtomicInteger();
    public final Map<String, JSONObject> registeredOrders = new HashMap<>();
    public final KeyPair alipayKeys;

    public StandInServer() throws Exception {
        new SecureRandom().nextBytes(desKey);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        alipayKeys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String reply;
        int status = 200;
        try {
            switch (path) {
                case "/order/register": reply = registerOrder(form); break;
                case "/info/alipay": reply = alipayInfo(); break;
                case "/info/shenzhoufu": reply = cardInfo(); break;
                case "/notify/001001003": reply = notifyGoogle(form); break;
                case "/card": reply = cardPayment(form); break;
                case "/gateway": gatewayRequests.incrementAndGet(); status = 403; reply = ""; break;
                default: status = 404; reply = "";
            }
        } catch (Exception e) {
            status = 500;
            reply = e.toString();
        }
        byte[] body = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private String registerOrder(Map<String, String> form) throws Exception {
        JSONObject order = form.containsKey("protocol") ? new JSONObject(form.get("protocol")) : new JSONObject();
        for (String field : new String[] {"user_id", "server_id", "app_id", "pay_channel_id", "price", "item_id"}) {
            if (order.isNull(field)) {
                return new JSONObject().put("state_code", -1).toString();
            }
        }
        String orderId = order.getString("pay_channel_id") + "-" + order.getString("user_id") + "-" + orders.incrementAndGet();
        synchronized (registeredOrders) {
            registeredOrders.put(orderId, order);
        }
        return new JSONObject().put("state_code", 1).put("order_id", orderId).toString();
    }

    private String alipayInfo() throws Exception {
        Base64.Encoder b64 = Base64.getEncoder();
        return new JSONObject().put("state_code", 1).put("partner", "2088000000000001").put("seller", "seller@127.0.0.1")
                .put("rsa_private", b64.encodeToString(alipayKeys.getPrivate().getEncoded()))
                .put("rsa_public", b64.encodeToString(alipayKeys.getPublic().getEncoded()))
                .put("notify_url", url() + "/notify/alipay").toString();
    }

    private String cardInfo() throws Exception {
        return new JSONObject().put("state_code", 1).put("version", 3).put("merId", 100001)
                .put("returnUrl", url() + "/notify/card").put("deskey", Base64.getEncoder().encodeToString(desKey))
                .put("merUserName", "merchant").put("merUserMail", "merchant@127.0.0.1").put("privateField", "")
                .put("signString", "sign").put("privateKey", "key").toString();
    }

    private String notifyGoogle(Map<String, String> form) throws Exception {
        JSONObject google = new JSONObject(form.getOrDefault("protocol", "{}")).optJSONObject("google_data");
        if (refuseNotify || google == null || google.optString("purchaseToken").isEmpty()
                || google.optString("signature").isEmpty() || google.optString("originalJson").isEmpty()) {
            return new JSONObject().put("stateCode", -1).put("message", "rejected").toString();
        }
        return new JSONObject().put("stateCode", 1).put("message", "ok").toString();
    }

    // 0 for a 16-digit card number, a password of 8 or more characters and a payMoney equal to the
    // card's price; 103 otherwise.
    private String cardPayment(Map<String, String> form) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey)));
        String[] card = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("cardInfo"))), "UTF-8").split("@");
        boolean valid = card.length == 3 && card[1].matches("\\d{16}") && card[2].length() >= 8
                && Math.round(Float.parseFloat(card[0]) * 100) == Integer.parseInt(form.get("payMoney"));
        return valid ? "0" : "103";
    }
}
