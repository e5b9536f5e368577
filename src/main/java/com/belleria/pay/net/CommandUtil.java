/*
 * Runs Command requests against the payment server on a shared thread pool and returns each
 * finished Command through a callback on the calling thread. sendCommand binds a Handler to the
 * caller's Looper and queues a SendCommandThread. The worker joins the base address to the
 * command's path, posts over HTTP and lets the command parse the body. It then posts the command
 * back to the Handler, which calls onCommandFinished. The base address lives in the singleton and
 * every getInstance call resets it.
 */
package com.belleria.pay.net;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belleria.pay.net.command.Command;
import com.belleria.pay.net.http.CommandHttpClient;
import com.belleria.pay.net.http.CommandHttpResult;
import com.belleria.sdkpay.utils.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CommandUtil {

    /**
     * Form field name under which a command's JSON parameters are posted.
     */
    private final static String COMMAND_POST_KEY = "protocol";

    /**
     * Message code for a finished command; the handler ignores every other code.
     */
    private final static int WHAT_COMMANDFINISH = 1348;

    private String paymentServerUrl;

    private ExecutorService executor = null;

    private static CommandUtil instance;

    private static Object lock = new Object();

    /**
     * 单例模式
     */
    public static CommandUtil getInstance(boolean isTest)
    {
        // Creates the singleton at most once. The second check inside the lock stops two threads
        // that both saw null from each creating an instance.
        if (instance != null) {
        } else {
            synchronized (lock) {
                if (instance != null) {
                } else {
                    instance = new CommandUtil();
                }
            }
        }

        // Runs on every call, not only the first, so each getInstance call switches the shared
        // base address for all later requests.
        if (isTest) {
            instance.setPaymentServerUrl("https://test.platform.vendor.example:40200");
        } else {
            instance.setPaymentServerUrl("https://payment.vendor.example");
        }
        // a run on this machine points the payment server at a local one
        if (System.getProperty("belleria.payment.url") != null) {
            // Checked after the isTest choice, so when the property is set it overrides both
            // addresses.
            instance.setPaymentServerUrl(System.getProperty("belleria.payment.url"));
        }

        return instance;
    }

    private CommandUtil()
    {
        // The cached pool reuses idle threads and starts new ones as needed, so parallel commands
        // do not queue behind each other.
        executor = Executors.newCachedThreadPool();
        paymentServerUrl = "https://payment.vendor.example";
    }

    public final void setPaymentServerUrl(String serverUrl)
    {
        this.paymentServerUrl = serverUrl;
    }

    /**
     * 连接服务器，获取服务器数据（通过http）
     *
     * @param callback
     *            网络返回，回调函数
     * @param command
     *            请求消息和返回消息
     */
    public final void sendCommand(CommandCallback callback, Command command)
    {
        // Fails at once on the calling thread instead of inside the worker.
        if (command == null) {
            throw new NullPointerException("Command NOT BE NULL!");
        }

        if (TextUtils.isEmpty(command.getUrl())) {
            throw new NullPointerException("Command Url NOT BE NULL!");
        }

        // new Handler() binds to the calling thread's Looper. The caller must therefore have a
        // Looper, such as the main thread, and the callback later runs on that thread.
        Handler handler = new SendCommandHandler(callback);
        executor.execute(new SendCommandThread(command, handler));
    }

    class SendCommandHandler extends Handler {

        /**
         * May be null; in that case the finished command is dropped.
         */
        private CommandCallback pCallBack;

        public SendCommandHandler(CommandCallback pCallBack)
        {
            this.pCallBack = pCallBack;
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case WHAT_COMMANDFINISH:
                    if (pCallBack != null) {
                        pCallBack.onCommandFinished((Command) msg.obj);
                    }
                    break;
            }
        }
    }

    class SendCommandThread implements Runnable {

        private Command command;
        private Handler handler;
        /**
         * Copied when the task is built, so a later setPaymentServerUrl does not change where an
         * already queued request goes.
         */
        private String serverUrl = paymentServerUrl;

        public SendCommandThread(Command command, Handler handler) {
            this.command = command;
            this.handler = handler;
        }

        @Override
        public void run()
        {
            // If either value is null, nothing is sent and no callback runs.
            if (command != null && handler != null) {
                long start = SystemClock.uptimeMillis();
                // doSendCommand always returns the same object it was given, now carrying
                // stateCode and any parsed fields.
                command = doSendCommand(command);
                // uptimeMillis ignores wall-clock changes, so the difference is a true elapsed
                // time.
                long wasteTime = SystemClock.uptimeMillis() - start;

                LogUtils.i("connect used time :" + wasteTime + "ms");

                // Sending the command as msg.obj hands it to the Handler's thread, where
                // handleMessage casts it back.
                Message msg = handler.obtainMessage(WHAT_COMMANDFINISH, command);
                handler.sendMessage(msg);

            }
        }

        private Command doSendCommand(Command command)
        {
            try {
                // Plain concatenation: the base address plus /info/alipay gives the full address,
                // so serverUrl must not end with a slash.
                String url = new StringBuilder().append(serverUrl).append(command.getUrl())
                        .toString();

                LogUtils.i("stateCode url:" + url);

                JSONObject paramsJson = command.getCommand();

                CommandHttpResult res;
                // A command whose getCommand returns null, as both info commands do, is posted
                // with no form fields.
                if (paramsJson == null) {
                    res = CommandHttpClient.post(url);
                }
                else {
                    // The whole JSON object goes into a single form field named protocol.
                    BasicNameValuePair sendCommand = new BasicNameValuePair(COMMAND_POST_KEY,
                            paramsJson.toString());
                    res = CommandHttpClient.post(url, sendCommand);
                }

                // Only HTTP 200 reaches doCommand. A null result or any other status, such as 404
                // or 500, marks the command as a client error.
                if (res != null && res.getStatusCode() == HttpStatus.SC_OK) {
                    command.doCommand(res.getResult());
                }
                else {
                    command.stateCode = Command.COMMAND_CLIENT_ERROR;
                }
            } catch (Exception e) {
                LogUtils.i(e.toString());
                // Covers failures from the request and from doCommand alike. A command whose
                // parser throws, such as ShenZhouFuCommand, therefore ends with the client-error
                // code, not the state code it had already read.
                command.stateCode = Command.COMMAND_CLIENT_ERROR;
            }
            return command;
        }
    }
}
