/*
 * Result of ReadConfig: the appID that matched and the channelID read from the same config
 * element.
 */
package com.sy.sdk.model;

/** SdkConfig.xml中一个游戏的配置 */
public class SdkConfig {

	private String appID;

	private String channelID;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}
}
