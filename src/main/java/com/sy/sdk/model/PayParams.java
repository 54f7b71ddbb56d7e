/*
 * Carries one purchase request: amount, role, server, product and an extension string, filled
 * through setters and read back through getters. It implements Serializable, so it can be passed
 * whole where Java serialization is used. The int fields default to 0 and the strings stay null
 * until set.
 */
package com.sy.sdk.model;

import java.io.Serializable;

/**支付参数*/
public class PayParams implements Serializable {

	/**
	 * Fixed so that objects serialized earlier still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -3217324350165037947L;

	private int amount;// *支付金额
	
	private String roleID;// *角色id
	
	private String roleNAME;// *角色昵称
	
	private int serverID;// *区服ID
	
	private String serverNAME;// *区服名称
	
	private String productID;// *商品ID
	
	private String productNAME ;// *商品名称
	
	private String extension;// sdk扩展字段

	public int getAmount() {
		return amount;
	}

	

	
	public String getRoleID() {
		return roleID;
	}

	public String getRoleNAME() {
		return roleNAME;
	}

	public int getServerID() {
		return serverID;
	}

	public String getServerNAME() {
		return serverNAME;
	}

	public String getProductID() {
		return productID;
	}

	public String getProductNAME() {
		return productNAME;
	}

	public String getExtension() {
		return extension;
	}

	/**
	 * No range check is made, so zero or negative amounts are stored as given.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleNAME(String roleNAME) {
		this.roleNAME = roleNAME;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public void setServerNAME(String serverNAME) {
		this.serverNAME = serverNAME;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public void setProductNAME(String productNAME) {
		this.productNAME = productNAME;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

}
