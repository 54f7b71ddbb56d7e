// Stand-in for the channel framework's U8UserAdapter (com.u8.sdk; the framework can't be had): a
// user plug-in base whose methods do nothing until a plug-in overrides them.
package com.u8.sdk;

public abstract class U8UserAdapter implements IUser {
	public void login() {
	}

	public void logout() {
	}

	public void submitExtraData(UserExtraData data) {
	}

	public void exit() {
	}
}
