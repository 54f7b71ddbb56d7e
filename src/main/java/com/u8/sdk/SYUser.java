/*
 * User plugin that initializes SYSdk with U8's SDK parameters when constructed and delegates login
 * and logout to it; only those two methods are reported as supported.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class SYUser extends U8UserAdapter implements IUser{

	public String[] supportedMethods = new String[]{"login","logout"};
	
	public SYUser(Activity ctx){
		SYSdk.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	public boolean isSupportMethod(String methodFlag) {
		return  Arrays.contain(supportedMethods, methodFlag);
	}
	
	
	public void login() {
		SYSdk.getInstance().login();
	}

	public void logout() {
		SYSdk.getInstance().logout();
	}
}
