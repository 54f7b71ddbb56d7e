// Stand-in for the channel framework's pay plug-in type (com.u8.sdk.IPay; the framework can't be
// had). U8Platform calls pay only where isSupportMethod("pay") is true.
package com.u8.sdk;

public interface IPay {
	boolean isSupportMethod(String methodFlag);

	void pay(PayParams data);
}
