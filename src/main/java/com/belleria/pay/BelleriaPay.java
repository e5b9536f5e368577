/*
 * Holds payment setup shared between the caller and BelleriaPayActivity. getInstance creates one
 * instance on first use; init stores merchant data that the activity reads in onCreate, so it must
 * run before invokeActivity. invokeActivity keeps the listener and starts the activity with the
 * caller's intent, whose extras carry the order.
 */
package com.belleria.pay;

import android.content.Context;
import android.content.Intent;

import com.belleria.pay.activity.BelleriaPayActivity;
import com.belleria.pay.entity.MerchantsEntity;
import com.belleria.pay.sdk.IPayListener;
import com.belleria.sdkpay.utils.LogUtils;

public class BelleriaPay {
   private static BelleriaPay belleriaPay = null;
   /**
    * Static, so each init call overwrites it for every user of the class.
    */
   public static boolean isTest = false;
   private IPayListener callback = null;
   private BelleriaPay() {

   }

   public static BelleriaPay getInstance() {
       if (belleriaPay == null)
           belleriaPay = new BelleriaPay();
       return belleriaPay;
   }

   public void init(String appID, String channelID, boolean isTest) {
       merchantsEntity = new MerchantsEntity(appID, channelID);
       BelleriaPay.isTest = isTest;
   }

   public void invokeActivity(Context context, Intent intent, IPayListener callback) {
       intent.setClass(context, BelleriaPayActivity.class);
       // Replaced on every call, so only the most recent caller receives payment results.
       this.callback = callback;
       context.startActivity(intent);
       LogUtils.i("BelleriaPay invokeActivity");
   }

   public IPayListener GetPayListener()
   {
       return callback;
   }
   public MerchantsEntity GetMerchantsEntity(){
       return merchantsEntity;
   }
   /**
    * Null until init is called.
    */
   private MerchantsEntity merchantsEntity;

}
