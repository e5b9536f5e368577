/*
 * Shows a web page in an overlay on the host Activity and lets the page's script send JSON to
 * Unity. Create must run first: on the UI thread it builds a hidden LinearLayout holding a WebView
 * and sets lastUrl to empty, which Load needs. Load, Show and Hide each post their work to the UI
 * thread, so they run there in call order. isLoading and showOnLoadFinish hold a Show made during
 * a load until NotifyWebViewClient.onPageFinished makes the layout visible.
 */
package com.belleria.notify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;

@SuppressLint("SetJavaScriptEnabled")
public class NotifyView {
	/**
	 * Last URL given to Load; a repeat (ignoring case) is skipped, and script messages pass only
	 * while the shown page shares its scheme, host and port.
	 */
	private String lastUrl;
	/**
	 * Screen height minus the top and bottom padding from the latest Load; reported to the page
	 * through getPageHeight.
	 */
	private int pageHeight;
	private Activity mActivity;
	private ViewGroup webViewLayout;
	private WebView webView;

	private Handler mHandler;
	private Boolean showOnLoadFinish;
	private Boolean isLoading;

	/**
	 * 初始化界面
	 */
	public void Create(Activity activity) {
		mActivity = activity;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created on the UI thread so it posts to the main looper; sendJsonMessage uses it
				// because JavaScript interface calls arrive on another thread.
				mHandler = new Handler();
				CreateWebView();
			}
		});
	}

	/**
	 * 更新现场
	 */
	public void Load(String url, int left, int top, int right, int bottom) {
		final String strUrl = url;
		final int l = left;
		final int t = top;
		final int r = right;
		final int b = bottom;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The same URL again changes nothing, keeping padding, height and the loaded page.
				if (!lastUrl.equalsIgnoreCase(strUrl)) {
					webViewLayout.setPadding(l, t, r, b);
					isLoading = true;
					webView.loadUrl(strUrl);
					lastUrl = strUrl;

					DisplayMetrics dm = new DisplayMetrics();
					mActivity.getWindowManager().getDefaultDisplay()
							.getMetrics(dm);
					// For example a 1920-pixel screen with top 100 and bottom 200 gives 1620.
					pageHeight = dm.heightPixels - t - b;
				}
			}
		});
	}

	/**
	 * 展示
	 */
	public void Show() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// While a page loads, visibility is deferred to onPageFinished instead of showing
				// a half-drawn page.
				if (isLoading) {
					showOnLoadFinish = true;
				} else {
					webViewLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 隐藏
	 */
	public void Hide() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webViewLayout.setVisibility(View.GONE);
				webView.clearView();
				// Cancels any pending show, so a load finishing after Hide keeps the overlay
				// hidden.
				showOnLoadFinish = false;
			}
		});
	}

	private void CreateWebView() {
		// WebView对象的创建
		// 创建线性布局参数
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		// 创建线性布局
		webViewLayout = new LinearLayout(mActivity);
		// 创建WebView
		webView = new WebView(mActivity);
		// 将WebView添加到布局中
		webViewLayout.addView(webView, lp);

		// 设置主窗口显示布局
		mActivity.addContentView(webViewLayout, lp);

		// 启动JavaScript支持
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposed to the page as the global object "unity".
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void sendJsonMessage(final String jsonString) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!isSameOrigin(webView.getUrl(), lastUrl)) {
							return;
						}
						UnityPlayer.UnitySendMessage("GameDontDestroy",
								"WebViewJavaScriptCallback", jsonString);
					}
				});
			}

			@JavascriptInterface
			public int getPageHeight() {
				return pageHeight;
			}
		}, "unity");

		// 覆写WebViewCliient拦截链接跳转
		lastUrl = "";
		webView.setWebViewClient(new NotifyWebViewClient());
		webViewLayout.setVisibility(View.GONE);
		showOnLoadFinish = false;
		isLoading = false;
	}

	/**
	 * False if either URL is null; when neither has a port both sides report -1 and still match.
	 */
	private static boolean isSameOrigin(String pageUrl, String loadedUrl) {
		if (pageUrl == null || loadedUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri loaded = Uri.parse(loadedUrl);
		String scheme = page.getScheme();
		String host = page.getHost();
		return scheme != null && scheme.equalsIgnoreCase(loaded.getScheme())
				&& (host == null ? loaded.getHost() == null : host.equalsIgnoreCase(loaded.getHost()))
				&& page.getPort() == loaded.getPort();
	}

	private class NotifyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this same WebView; returning true stops the default
			// handling.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs for any finished page, including links followed inside the view, so a later
			// Show is no longer deferred.
			isLoading = false;
			if (showOnLoadFinish) {
				view.setBackgroundColor(Color.TRANSPARENT);
				webViewLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
