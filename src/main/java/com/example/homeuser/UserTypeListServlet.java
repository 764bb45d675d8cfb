/*
 * Carries a status code, a message and four string lists, each with a getter and setter. There is
 * no constructor, so every list stays null until its setter is called.
 */
package com.example.homeuser;

import java.util.ArrayList;

public class UserTypeListServlet {
	
	int status;
	String msg;
	/**
	 * The setters store each list by reference, so a caller that later changes the list it passed
	 * in also changes what this object returns.
	 */
	ArrayList<String> mote;
	ArrayList<String> sheying;
	ArrayList<String> huazhuang;
	ArrayList<String> yonghu;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public ArrayList<String> getMote() {
		return mote;
	}
	public void setMote(ArrayList<String> mote) {
		this.mote = mote;
	}
	public ArrayList<String> getSheying() {
		return sheying;
	}
	public void setSheying(ArrayList<String> sheying) {
		this.sheying = sheying;
	}
	public ArrayList<String> getHuazhuang() {
		return huazhuang;
	}
	public void setHuazhuang(ArrayList<String> huazhuang) {
		this.huazhuang = huazhuang;
	}
	public ArrayList<String> getYonghu() {
		return yonghu;
	}
	public void setYonghu(ArrayList<String> yonghu) {
		this.yonghu = yonghu;
	}
	
	
}
