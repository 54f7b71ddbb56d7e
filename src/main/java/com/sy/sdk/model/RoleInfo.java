/*
 * Serializable bundle of a player's user name, role id and role name, and server id and server
 * name. GMPresenter sends the server id and the role id when it registers the role with the GM
 * service.
 */
package com.sy.sdk.model;

import java.io.Serializable;

/**角色信息(GM工具)*/
public class RoleInfo implements Serializable {

	/**
	 * Explicit version id; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 4046522215430960263L;

	private String userNAME;// *用户名

	private String roleID;// *角色id

	private String roleNAME;// *角色昵称

	/**
	 * Numeric, unlike the role id, which is text.
	 */
	private int serverID;// *区服ID

	private String serverNAME;// *区服名称

	public String getUserNAME() {
		return userNAME;
	}

	public void setUserNAME(String userNAME) {
		this.userNAME = userNAME;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleNAME() {
		return roleNAME;
	}

	public void setRoleNAME(String roleNAME) {
		this.roleNAME = roleNAME;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerNAME() {
		return serverNAME;
	}

	public void setServerNAME(String serverNAME) {
		this.serverNAME = serverNAME;
	}
}
