package com.u8.sdk;

import android.app.Activity;

/**
 * The pay plug-in over AiWuSDK.pay, as SYPay is over SYSdk.pay.
 */
public class AiwuPay implements IPay {

	public AiwuPay(Activity ctx){
	}

	public boolean isSupportMethod(String methodFlag) {
		return true;
	}

	public void pay(PayParams order) {
		AiWuSDK.getInstance().pay(order);
	}
}
