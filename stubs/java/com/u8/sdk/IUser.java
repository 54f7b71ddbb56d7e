// Stand-in for the channel framework's user plug-in type (com.u8.sdk.IUser; the framework can't be
// had). U8Platform calls a method only where isSupportMethod(its name) is true.
package com.u8.sdk;

public interface IUser {
	boolean isSupportMethod(String methodFlag);

	void login();

	void logout();

	void submitExtraData(UserExtraData data);

	void exit();
}
