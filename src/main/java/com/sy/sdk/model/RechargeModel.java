/*
 * Holds one recharge record for display: amount and time as strings, order id and state as ints,
 * plus the game name. RechargeListViewAdapter treats state 3 as paid.
 */
package com.sy.sdk.model;

/** 一条充值记录 */
public class RechargeModel {

	/**
	 * Kept as text and shown as it is, in front of "元".
	 */
	private String amount;

	private String gameName;

	private int orderid;

	private int state;

	private String time;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
