/*
 * The calls a channel middleware implements: setup and release of resources, the account, payment
 * and product requests that take a callback string, notifications to the server, and the activity
 * lifecycle hooks.
 */
package cn.belleria.android.coc.zh.official.middle;

/**
 * The calls a channel middleware answers for Unity.
 */
public interface ChannelMiddlewareInterface {
    void initChannelRes();

    void unityInit(String strInitInfo, String callback);

    void unityLogin(String callback);

    void unityPay(String payInfo, String callback);

    void unityRequestProductList(String strProductList, String callback);

    /**
     * Unlike the other requests, this one takes no callback string.
     */
    void unityRestorePurchase();

    void unityLogout(String callback);

    void unityClickAccountBtn();

    void notifyFinish(String data);

    void notifyEventToServer(int event, String message);

    void releaseChannelRes();

    void onStop();

    void onResume();

    void onPause();
}
