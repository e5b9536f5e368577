/*
 * Base class for a payment channel. init stores the activity and merchant data and marks the
 * channel ready. pay checks that flag and hands off to the subclass's doPay. getOrderNumber sends
 * an order-registration command whose reply returns through this object's CommandCallback method.
 */
package com.belleria.pay.sdk;

import android.app.Activity;

import com.belleria.pay.entity.MerchantsEntity;
import com.belleria.pay.entity.TradeEntity;
import com.belleria.pay.exception.BelleriaPayException;
import com.belleria.pay.net.CommandCallback;
import com.belleria.pay.net.CommandUtil;
import com.belleria.pay.order.OrderCommand;
import com.belleria.sdkpay.utils.LogUtils;

import org.json.JSONException;

/**
 * 支付基类
 *
 */
public abstract class SDKPay implements CommandCallback {

    /** 是否初始化完成 */
    protected boolean initialized = false;
    protected MerchantsEntity mMerchantsEntity;
    protected Activity mContext;

    /** 初始化等操作实现*/
    public void init(Activity context, MerchantsEntity merchants) {
        this.mContext = context;
        this.mMerchantsEntity = merchants;

        initialized = true;
    }

    /**
     * 生成订单号
     * @param goods
     */
    public void getOrderNumber(TradeEntity goods, String payChannelID){
        // Currency "CNY" and language "zh" are fixed here; the app and login channel IDs come from
        // the merchant data stored by init, so init must run first.
        final OrderCommand protOrder = new OrderCommand();
        protOrder.setArgs(mMerchantsEntity.getAppID(), goods.getUserID(), goods.getServerID(), payChannelID, mMerchantsEntity.getLoginChannelID()
                , "CNY", "zh", goods.getGoodsPrice(), goods.getItemID(), goods.getRoleID(), goods.getVarStr1(), goods.getVarStr2(), goods.getVarStr3(), goods.isTest());

        try {
            LogUtils.i("stateCode language : "+ "zh" + " getOrderNumber " + protOrder.getCommand().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to this object's onCommandFinished, which subclasses implement.
        CommandUtil.getInstance(goods.isTest()).sendCommand(this, protOrder);
    }

    /**判断是否初始化完成*/
    public boolean isInitialized() {
        return initialized;
    }
    /**
     * 支付
     */
    public void pay(final TradeEntity goods, IPayListener listener){
        // Calling pay before init throws BelleriaPayException instead of reaching doPay.
        if (!initialized) {
            throw new BelleriaPayException("NOT Initialized!");
        }
        doPay(goods, listener);
    }
    protected abstract void doPay(final TradeEntity goods, IPayListener listener);

}
