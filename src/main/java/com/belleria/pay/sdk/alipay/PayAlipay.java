/*
 * Alipay payment channel kept as a lazily created singleton. doPay stores the trade and listener,
 * shows progress, then either fetches Alipay parameters first through AlipayDataCommand or goes
 * straight to order registration. Both replies come back to onCommandFinished. A parameter reply
 * is copied into static AlipayData fields and chains to getOrderNumber. An order reply is turned
 * into a signed order string and run by AlipayRunnable on a cached thread pool. mGoods and
 * mCallback hold the current payment between these asynchronous steps, so a second doPay before
 * completion replaces them.
 */
package com.belleria.pay.sdk.alipay;

import android.text.TextUtils;

import com.belleria.pay.BelleriaPay;
import com.belleria.pay.command.AlipayDataCommand;
import com.belleria.pay.data.PayConst;
import com.belleria.pay.entity.PayResult;
import com.belleria.pay.entity.TradeEntity;
import com.belleria.pay.net.CommandUtil;
import com.belleria.pay.net.command.Command;
import com.belleria.pay.order.OrderCommand;
import com.belleria.pay.sdk.IPayListener;
import com.belleria.pay.sdk.SDKPay;
import com.belleria.pay.sdk.alipay.constant.AlipayData;
import com.belleria.pay.sdk.alipay.utils.SignUtils;
import com.belleria.pay.utils.PayResultUtils;
import com.belleria.pay.utils.UIUtils;
import com.belleria.sdkpay.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Alipay支付
 *
 */
public class PayAlipay extends SDKPay {
    /** PayAlipay 实例 */
    private static PayAlipay instance;
    /** 线程锁*/
    private static final Object lock = new Object();
    /** 回调函数Listener */
    private IPayListener mCallback;
    /**
     * Set by doPay and read later by doAlipayPay and by getOrderNumber once parameters arrive.
     */
    private TradeEntity mGoods;
    /** ExecutorService */
    private ExecutorService mExecutor = null;

    /**
     * A cached pool creates threads on demand for each blocking Alipay call.
     */
    public PayAlipay() {
        mExecutor = Executors.newCachedThreadPool();
    }

    /**获取单例模式PayAlipay*/
    public static PayAlipay getInstance() {
        // The second null check inside the lock means a thread that waited on the lock does not
        // create another instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayAlipay();
                }
            }
        }
        return instance;
    }

    /**
     * create the order info. 创建订单信息
     *
     * @param orderNum 委托单号
     */
    private String createOrder(String orderNum, TradeEntity goods) {
        // Builds key="value" pairs joined by &, signs the unsigned string with RSA_PRIVATE, then
        // appends the URL-encoded signature and sign_type, so the signature covers every field
        // before sign.
        StringBuilder order = new StringBuilder();
        String describe = goods.getGoodsDescribe();                                //获取商品描述
        // A null or empty description becomes two spaces, so body is never empty.
        if( TextUtils.isEmpty( describe ) ) {
            describe = "  ";
        }
        order.append("partner=\"" + AlipayData.PARTNER + "\"&");                //商户ID
        order.append("seller_id=\"" + AlipayData.SELLER + "\"&");
        order.append("out_trade_no=\"" + orderNum + "\"&");        //订单号
        order.append("subject=\"" + goods.getGoodsName() + "\"&");                    //商品名称
        order.append("body=\"" + describe + "\"&");            						//商品描述
        // Formats to two decimal places: a price of 6.0 gives "6.00" and 12.5 gives "12.50".
        String price = "%1$.2f";
        order.append("total_fee=\"" + String.format( price, goods.getGoodsPrice() ) + "\"&");                //商品价格
        order.append("service=\"mobile.securitypay.pay\"&");                    //接口名称 要和生成签名时一样
        order.append("payment_type=\"1\"&");                    				//支付类型，必须为1
        order.append("_input_charset=\"utf-8\"&");                                //参数编码，固定值utf-8
        order.append("notify_url=\"" + AlipayData.NOTIFY_URL + "\"");            //通知URL
        LogUtils.i("stateCode order="+order.toString());
        String s = SignUtils.sign( order.toString(), AlipayData.RSA_PRIVATE );
        String sign = "";
        try {
            sign = URLEncoder.encode( s, "UTF-8" );
        } catch (UnsupportedEncodingException e) {
        }
        order.append("&sign=\"" + sign + "\"&");
        order.append("sign_type=\"RSA\"");
        return order.toString();
    }

    /**
     * 发起支付宝支付请求
     *
     */
    private void doAlipayPay(String orderNum) {
        // Both the stored trade and a non-empty order number are required; either missing throws
        // NullPointerException before any order is built.
        if (mGoods == null) {
            throw new NullPointerException("Pay Data NOT BE Empty");
        }
        // The runnable is created on the calling thread, so its handler binds to that thread's
        // Looper, while the blocking payment itself runs on a pool thread.
        if(TextUtils.isEmpty(orderNum)){
            throw new NullPointerException("Order Number Must NOT BE Empty");
        }
        //创建订单
        String strOrder = createOrder( orderNum, mGoods );
        //创建AlipayRunnable -> 调用支付宝接口
        AlipayRunnable alipayRunnable = new AlipayRunnable(strOrder, mCallback, mContext);
        //启动线程execute
        mExecutor.execute(alipayRunnable);
    }

    /**
     * The progress indicator shown here is closed in onCommandFinished, either on error or after
     * the payment thread is submitted.
     */
    @Override
    protected void doPay(final TradeEntity goods, final IPayListener listener) {
        //进度条
        UIUtils.ShowProgress(mContext, null, null);
        //商品信息
        mGoods = goods;
        //支付宝返回回调函数
        this.mCallback = listener;

        LogUtils.i("stateCode AlipayData.CheckData()="+AlipayData.CheckData());
        // When CheckData returns true, the Alipay parameters are fetched first and the order is
        // requested after they arrive; otherwise the order is requested at once.
        if( AlipayData.CheckData() ) {
            LogUtils.i("stateCode --------------------------=1");
            //先从后台取得Alipay相关参数
            CommandUtil.getInstance(BelleriaPay.isTest).sendCommand(this, new AlipayDataCommand());
        }
        else {
            LogUtils.i("stateCode --------------------------=2");
            //生成订单号
            getOrderNumber(mGoods, PayConst.CHANNEL_ALIPAY);
        }
    }


    @Override
    public void onCommandFinished(Command command) {
        // A null command is reported as an app exception and ends the flow.
        if(command == null){
            PayResult payResult = PayResultUtils.GetWSAlipayResult(PayResultUtils.ALIPAY_ERROR_APP_EXCEPTION, mContext);
            mCallback.payFinish( payResult );
            UIUtils.CloseProgress();
            return;
        }
        // Each error path reports one PayResult and then closes the progress. -999 is the
        // client-side error code, -2 means requests came too often, and -1 also results from an
        // unparsable order reply.
        if (command.stateCode != 1) {
            //如果协议返回错误的话则进行回调
            switch (command.stateCode){
                case Command.COMMAND_CLIENT_ERROR:{
                    PayResult payResult = PayResultUtils.GetWSAlipayResult(PayResultUtils.ALIPAY_ERROR_CONNECT_PAYMENT_SERVER_FAILED, mContext);
                    mCallback.payFinish( payResult );
                    break;
                }
                case -2:{
                    PayResult payResult = PayResultUtils.GetWSAlipayResult(PayResultUtils.ALIPAY_ERROR_REQUEST_TOO_OFTEN, mContext);
                    mCallback.payFinish( payResult );
                    break;
                }
                case -1:{
                    PayResult payResult = PayResultUtils.GetWSAlipayResult(PayResultUtils.ALIPAY_ERROR_PAYMENT_COMMAND_STATUS_ERROR, mContext);
                    mCallback.payFinish( payResult );
                    break;
                }
                // Any other code that is not 1 is reported the same way as -1.
                default:{
                    PayResult payResult = PayResultUtils.GetWSAlipayResult(PayResultUtils.ALIPAY_ERROR_PAYMENT_COMMAND_STATUS_ERROR, mContext);
                    mCallback.payFinish( payResult );
                    break;
                }
            }
            UIUtils.CloseProgress();
        }
        else {
            // On success, the kind of reply is chosen by commandID.
            switch (command.commandID) {
                case AlipayDataCommand.PROT_ID: {
                    final AlipayDataCommand protAlipayData = (AlipayDataCommand) command;
                    LogUtils.i("stateCode protAlipayData rsaPublic:"+protAlipayData.rsaPublic
                            +" partner:"+protAlipayData.partner
                            +" seller:"+protAlipayData.seller
                            +" notifyUrl:"+protAlipayData.notifyUrl);
                    // These static fields are what createOrder later reads for partner, seller,
                    // notify URL and signing key.
                    AlipayData.RSA_PUBLIC = protAlipayData.rsaPublic;
                    AlipayData.RSA_PRIVATE = protAlipayData.rsaPrivate;
                    AlipayData.PARTNER = protAlipayData.partner;
                    AlipayData.SELLER = protAlipayData.seller;
                    AlipayData.NOTIFY_URL = protAlipayData.notifyUrl;
                    //生成订单号
                    getOrderNumber(mGoods, PayConst.CHANNEL_ALIPAY);
                    break;
                }
                case OrderCommand.PROT_ID:{
                    OrderCommand protOrder = (OrderCommand) command;
                    LogUtils.i("stateCode orderID : " + protOrder.getOrderID());
                    // Progress closes right after the payment thread is submitted, not when Alipay
                    // returns; the result reaches the listener through AlipayHandle.
                    doAlipayPay(protOrder.orderID);
                    //进度条，关闭进度
                    UIUtils.CloseProgress();
                    break;
                }
                // Replies with any other commandID are ignored, and the progress stays open.
                default:
                    break;
            }
        }
    }

}
