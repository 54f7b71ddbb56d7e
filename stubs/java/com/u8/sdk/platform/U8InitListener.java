// Stand-in for the channel framework's U8InitListener (com.u8.sdk.platform; the framework can't be
// had): how U8SDK reports to the game. Codes: init 1 ok, 2 failed; login 4 ok, 9 failed; pay 10
// paid, 11 failed, 33 cancelled, 34 unknown error.
package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

public interface U8InitListener {
	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken data);

	void onSwitchAccount(UToken data);

	void onPayResult(int code, String msg);

	void onLogout();
}
