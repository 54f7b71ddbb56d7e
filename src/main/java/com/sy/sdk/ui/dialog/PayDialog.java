/*
 * Web payment dialog: loads the payment page URL in a WebView with JavaScript on and exposes a
 * JavaScriptCallback bound to the order id. Closing by the button or the back key goes through
 * onCancel, which dismisses through that callback. Set the order id and URL before showing, since
 * onCreateView reads them once.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.sdk.biz.JavaScriptCallback;
import com.sy.sdk.resloader.ReflectResource;

/**web充值界面: 打开下单返回的支付页面*/
@SuppressLint("NewApi")
public class PayDialog extends DialogFragment {

	private String orderId;
	private String url;
	private int amount;
	private int payStyle;
	private JavaScriptCallback javaScriptCallback;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setPayStyle(int payStyle) {
		this.payStyle = payStyle;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must come before the content is attached to the dialog window, which happens after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		ReflectResource resource = ReflectResource.getInstance(getActivity());
		View view = resource.getLayoutView("dialog_pay_web");
		WebView webView = (WebView) resource.getWidgetView(view, "id_pay_web_webview");
		// 页面支付后调用 startRequest 开始查询订单
		javaScriptCallback = new JavaScriptCallback(getActivity(), orderId, this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		// The page reaches the object under the name JavaScriptCallback.
		webView.addJavascriptInterface(javaScriptCallback, "JavaScriptCallback");
		webView.loadUrl(url);
		resource.getWidgetView(view, "id_pay_web_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel rather than dismiss, so that onCancel runs.
				getDialog().cancel();
			}
		});
		return view;
	}

	// 未收到支付结果时关闭按取消处理
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		javaScriptCallback.dismiss();
	}
}
