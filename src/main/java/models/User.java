/*
 * Holds a user's id, head url and nick name, with the ints vip, charmValue, payNow and state and
 * the double preFees. Each setter stores its value unchecked.
 */
package models;

public class User {

	int userId;
	String headUrl;
	String nickName;
	int vip;
	int charmValue;
	int payNow;
	int state;
	/**
	 * A double, so a value such as 0.1 is kept as the nearest binary double, not exactly.
	 */
	double preFees;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public int getCharmValue() {
		return charmValue;
	}
	public void setCharmValue(int charmValue) {
		this.charmValue = charmValue;
	}
	public int getPayNow() {
		return payNow;
	}
	public void setPayNow(int payNow) {
		this.payNow = payNow;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public double getPreFees() {
		return preFees;
	}
	public void setPreFees(double preFees) {
		this.preFees = preFees;
	}
}
