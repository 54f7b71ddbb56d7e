// Stand-in for the channel framework's UserExtraData (com.u8.sdk; the framework can't be had):
// the role data the game submits, which U8Platform.submitExtraData hands to the user plug-in.
package com.u8.sdk;

public class UserExtraData {
	private int dataType;
	private int moneyNum;
	private long roleCreateTime;
	private long roleLevelUpTime;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private int roleGender;
	private int serverID;
	private String serverName;
	private String vip;

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleLevelUpTime(long roleLevelUpTime) {
		this.roleLevelUpTime = roleLevelUpTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	/** Nothing sets the gender: always 0. */
	public int getRoleGender() {
		return roleGender;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/** Nothing sets the VIP level: always null. */
	public String getVip() {
		return vip;
	}
}
