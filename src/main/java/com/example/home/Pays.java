/*
 * Holds one bill entry: its type, a recharge amount, an integer state, a time kept as text, and an
 * id.
 */
package com.example.home;

public class Pays {

	String billType;
	/**
	 * This is a boxed Double, so it can be null; unboxing a null result of getRechargeBalance into
	 * a primitive double throws NullPointerException.
	 */
	Double rechargeBalance;
	int state;
	/**
	 * The time is stored as a String without any parsing, so no format is enforced here.
	 */
	String time;
	int id;
	public Pays() {
	}
	public Pays(String billType, Double rechargeBalance, int state,
			String time, int id) {
		super();
		this.billType = billType;
		this.rechargeBalance = rechargeBalance;
		this.state = state;
		this.time = time;
		this.id = id;
	}
	@Override
	public String toString() {
		return "Pays [billType=" + billType + ", rechargeBalance="
				+ rechargeBalance + ", state=" + state + ", time=" + time
				+ ", id=" + id + "]";
	}
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public Double getRechargeBalance() {
		return rechargeBalance;
	}
	public void setRechargeBalance(Double rechargeBalance) {
		this.rechargeBalance = rechargeBalance;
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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
