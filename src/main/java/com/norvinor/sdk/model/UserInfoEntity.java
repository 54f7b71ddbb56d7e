/*
 * Plain holder for a user's details, one string per field, each with a setter and all but fullName
 * with a getter. Nothing here fills or checks the values.
 */
package com.norvinor.sdk.model;

/**
 * The user's details from the UserInfo answer.
 */
public class UserInfoEntity {
	/**
	 * Every field stays null until its setter runs.
	 */
	private String account;
	private String nickName;
	private String fullName;
	private String idCard;
	private String phoneNum;
	private String money;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
