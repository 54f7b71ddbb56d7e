/*
 * Payment method picker: inflates its layout, hides the platform-coin tab when that option is off,
 * and hands the pay params, mode and fragment arguments to PaymentMethodPresenter, which works the
 * close image, radio group and pager. The presenter is also kept as the callback run on cancel.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.sy.sdk.able.PayDialogCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.presenter.PaymentMethodPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.view.PaymentMethodView;

/**选择支付方式*/
@SuppressLint("NewApi")
public class PaymentMethodDialog extends DialogFragment implements PaymentMethodView {

	private PayParams payParams;
	/**
	 * Defaults to 1 unless setPayMode runs before showing.
	 */
	private int payMode = 1;
	/**
	 * view and resource are set in onCreateView, and the three accessors below read them, so the
	 * accessors work only after it runs.
	 */
	private View view;
	private ReflectResource resource;
	private PayDialogCallback callback;

	public void setPayParams(PayParams payParams) {
		this.payParams = payParams;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		resource = ReflectResource.getInstance(getActivity());
		view = resource.getLayoutView("dialog_payment_method");
		// 不显示平台币时没有平台币页面
		if (!BTSDKConstants.isShowPlatform()) {
			resource.getWidgetView(view, "id_payment_method_lucky_coin").setVisibility(View.GONE);
		}
		// getArguments is null when no arguments bundle was set.
		PaymentMethodPresenter presenter = new PaymentMethodPresenter(this, getActivity(), this,
				getArguments(), payParams, payMode);
		// Assigned before initView, so the cancel path has its callback as soon as the presenter
		// is live.
		callback = presenter;
		presenter.initView();
		return view;
	}

	// 返回键关闭时同关闭按钮一样
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		callback.onCall();
	}

	@Override
	public ImageView closeView() {
		return (ImageView) resource.getWidgetView(view, "id_payment_method_close");
	}

	@Override
	public RadioGroup radioGroup() {
		return (RadioGroup) resource.getWidgetView(view, "id_payment_method_radiogroup");
	}

	@Override
	public ViewPager viewPager() {
		return (ViewPager) resource.getWidgetView(view, "id_payment_method_viewpager");
	}
}
