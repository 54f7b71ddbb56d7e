// Stand-in for the channel framework's U8ExitListener (com.u8.sdk.platform; the framework can't be
// had): told when the user plug-in has no exit of its own, so the game asks the player itself.
package com.u8.sdk.platform;

public interface U8ExitListener {
	void onGameExit();
}
