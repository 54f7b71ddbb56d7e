/*
 * Pay plugin that reports every method as supported and forwards payments to SYSdk.
 */
package com.u8.sdk;

import android.app.Activity;

public class SYPay implements IPay {

	public SYPay(Activity ctx){
	}

	public boolean isSupportMethod(String methodFlag) {
		return true;
	}
	
	public void pay(PayParams order) {
		SYSdk.getInstance().pay(order);
	}
}
