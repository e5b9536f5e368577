/*
 * Points the command utility, chosen by the order's test flag, at the given payment server and
 * sends the order command. When it finishes, the listener gets the state code and the order id.
 */
package cn.belleria.android.coc.zh.official.command;

import com.belleria.pay.net.CommandCallback;
import com.belleria.pay.net.CommandUtil;
import com.belleria.pay.net.command.Command;
import com.belleria.pay.order.OrderCommand;
import com.belleria.sdkpay.order.listener.IGetOrderListener;

/**
 * Order registration at the payment service that the game names.
 */
public class MyOrderUtils {

    public static void GetOrder(OrderCommand orderCommand, final IGetOrderListener listener, String serviceUrl) {
        // The order's test flag picks the instance, whereas the notify call always passes false.
        CommandUtil commandUtil = CommandUtil.getInstance(orderCommand.isTest());
        commandUtil.setPaymentServerUrl(serviceUrl);
        commandUtil.sendCommand(new CommandCallback() {
            @Override
            public void onCommandFinished(Command command) {
                OrderCommand order = (OrderCommand) command;
                // Only stateCode and orderID reach the listener, and no message is passed on.
                listener.getOrderFinish(order.stateCode, order.orderID);
            }
        }, orderCommand);
    }
}
