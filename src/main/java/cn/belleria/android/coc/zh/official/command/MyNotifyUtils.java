/*
 * Points the command utility at the given payment server, sends a purchase notify command, and
 * hands the finished command's state code and message back to the listener along with the command
 * itself.
 */
package cn.belleria.android.coc.zh.official.command;

import com.belleria.pay.net.CommandCallback;
import com.belleria.pay.net.CommandUtil;
import com.belleria.pay.net.command.Command;

/**
 * Tells the payment service that the game names about a consumed Google Play purchase.
 */
public class MyNotifyUtils {

    public static void GoogleNotify(WsPayNotifyGoogleCommand notifyCommand, final IGoogleNotifyListener listener,
            String serviceUrl) {
        // Passes false here, where MyOrderUtils passes the order's own test flag.
        CommandUtil commandUtil = CommandUtil.getInstance(false);
        commandUtil.setPaymentServerUrl(serviceUrl);
        commandUtil.sendCommand(new CommandCallback() {
            @Override
            public void onCommandFinished(Command command) {
                WsPayNotifyGoogleCommand notify = (WsPayNotifyGoogleCommand) command;
                // The listener gets the finished command as well, so it can read more than the
                // state and message.
                listener.GoogleNotifyFinish(notify.stateCode, notify.getMessage(), notify);
            }
        }, notifyCommand);
    }
}
