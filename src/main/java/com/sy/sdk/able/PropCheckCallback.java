/*
 * Receives the id and name of the selected prop; GMPresenter opens the GM dialog with them.
 */
package com.sy.sdk.able;

/** 选中道具回调 */
public interface PropCheckCallback {
	void onPropCheck(String id, String name);
}
