/*
 * Screen offering two payment methods for one order. onCreate copies the order from the launching
 * intent's extras into a TradeEntity and takes the listener and merchant data from the BelleriaPay
 * singleton, so BelleriaPay.init and invokeActivity must run first. Each button hands this
 * activity and the merchant data to its payment singleton, then starts payment with the order and
 * listener. The back key closes the screen and reports status -1.
 */
package com.belleria.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.belleria.pay.BelleriaPay;
import com.belleria.pay.entity.MerchantsEntity;
import com.belleria.pay.entity.PayResult;
import com.belleria.pay.entity.TradeEntity;
import com.belleria.pay.sdk.IPayListener;
import com.belleria.pay.sdk.alipay.PayAlipay;
import com.belleria.pay.sdk.shenzhoufu.PayShenZhouFu;
import com.belleria.sdkpay.utils.LogUtils;

/**
 * 付费类
 */
public class BelleriaPayActivity extends Activity {
    private Button iBtnAlipay;
    private Button iBtnSzf;
    private Activity mActivity;
    private TradeEntity tradeEntity;
    private MerchantsEntity merchantsEntity;
    private IPayListener callback;

    /**
     * 支付宝和神州付交易
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout_content);
        mActivity = this;
        Intent intent = getIntent();
        tradeEntity = new TradeEntity();

        // TradeEntity
        String strName = intent.getStringExtra("name");
        String strDescribe = intent.getStringExtra("describe");
        // Missing extras default to price 0.0 and item 0; missing string extras come back null.
        float fPrice = intent.getFloatExtra("price", 0.0f);
        int nItemID = intent.getIntExtra("itemID", 0);
        String nUserID = intent.getStringExtra("userID");
        String nServerID = intent.getStringExtra("serverID");
        String nRoleID = intent.getStringExtra("roleID");
        String varStr1 = intent.getStringExtra("varStr1");
        String varStr2 = intent.getStringExtra("varStr2");
        String varStr3 = intent.getStringExtra("varStr3");
        // Taken from the intent, separate from the static BelleriaPay.isTest set by init.
        boolean isTest = intent.getBooleanExtra("isTest", false);

        // 订单信息
        tradeEntity.setName(strName);
        tradeEntity.setDescribe(strDescribe);
        tradeEntity.setPrice(fPrice);
        tradeEntity.setItemID(nItemID);
        tradeEntity.setUserID(nUserID);
        tradeEntity.setServerID(nServerID);
        tradeEntity.setRoleID(nRoleID);
        tradeEntity.setVarStr1(varStr1);
        tradeEntity.setVarStr2(varStr2);
        tradeEntity.setVarStr3(varStr3);
        tradeEntity.setTest(isTest);

        LogUtils.i("stateCode " + tradeEntity.toString());
        // Both values are read once here; a later invokeActivity does not update this screen.
        callback = BelleriaPay.getInstance().GetPayListener();
        merchantsEntity = BelleriaPay.getInstance().GetMerchantsEntity();

        initBtn();
    }

    public void initBtn() {
        iBtnAlipay = (Button) findViewById(R.id.wspay_button_alipay);
        iBtnAlipay.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Initialised on every click so the payment object always uses this activity and
                // the current merchant data.
                PayAlipay.getInstance().init(mActivity, merchantsEntity);
                PayAlipay.getInstance().pay(tradeEntity, callback);
            }
        });

        iBtnSzf = (Button) findViewById(R.id.wspay_button_szf);
        iBtnSzf.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayShenZhouFu.getInstance().init(mActivity, merchantsEntity);
                PayShenZhouFu.getInstance().pay(tradeEntity, callback);
            }
        });

        // The second button shows only for a price of exactly 30, 50 or 100; 29.99 hides it.
        // INVISIBLE still keeps its space in the layout.
        if (tradeEntity.getPrice() == 30 || tradeEntity.getPrice() == 50 || tradeEntity.getPrice() == 100) {
            iBtnSzf.setVisibility(View.VISIBLE);
        } else {
            iBtnSzf.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 退出支付Layout
     */
    public void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen and tells the listener with statusCode -1; every other key
            // goes to the default handling.
            closeActivity();
            PayResult payResult = new PayResult();
            payResult.statusCode = -1;
            BelleriaPay.getInstance().GetPayListener().payFinish(payResult);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
