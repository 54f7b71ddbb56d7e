package com.norvinor.sdk.httplister;

/**
 * Told by the user-centre dialogs what changed, so the screen updates in place.
 */
public interface UserCenterLister {
	void RefreshUserAccount(String useraccount);

	void RefreshRealName();

	void RefreshNickName(String nickname);

	void RefreshBindMobile(String mobile);
}
