/*
 * A plain bean for one bill: the related person's head image and nickname, amount, state, time,
 * type, source and order. Each value is a field with a getter and setter.
 */
package com.example.home;

/**
 * The bill object of a bill detail reply.
 */
public class Bill {

	String headUrl;
	String nickName;
	/**
	 * The amount is held as text, so any arithmetic needs parsing first.
	 */
	String recharge;
	/**
	 * state is the only int field. Its codes come from the reply and are not checked here.
	 */
	int state;
	String time;
	String billType;
	String buzSrc;
	/**
	 * The order is kept as text, not as a number.
	 */
	String order;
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
	public String getRecharge() {
		return recharge;
	}
	public void setRecharge(String recharge) {
		this.recharge = recharge;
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
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public String getBuzSrc() {
		return buzSrc;
	}
	public void setBuzSrc(String buzSrc) {
		this.buzSrc = buzSrc;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
}
