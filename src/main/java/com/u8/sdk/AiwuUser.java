/*
 * Exposes the AiWuSDK singleton through U8's user adapter: construction initializes that SDK, and
 * login, role data, exit and logout delegate to it.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.utils.Arrays;

public class AiwuUser extends U8UserAdapter {
    /**
     * Only these three names pass isSupportMethod; logout is not listed.
     */
    private String[] supportedMethods = new String[]{"login","submitExtraData","exit"};
	public AiwuUser(Activity ctx) {
		AiWuSDK.getInstance().initSDK();
	}

	public boolean isSupportMethod(String methodFlag) {
		return  Arrays.contain(supportedMethods, methodFlag);
	}
	
	
	public void login() {
		AiWuSDK.getInstance().login();
	}


	public void submitExtraData(UserExtraData data) {
		AiWuSDK.getInstance().submitUserInfo(data);
	}
	
	public void exit() {
		AiWuSDK.getInstance().exit();
	}
	public void logout() {
		AiWuSDK.getInstance().logout();
	}
}
