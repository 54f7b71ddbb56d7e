/*
 * Hands over the id and display name of one selected prop.
 */
package com.sy.sdk.able;

/** GM发放道具回调: 把选中的道具交给游戏 */
public interface GMSendPropCallback {
	void onSendProp(String propId, String propName);
}
