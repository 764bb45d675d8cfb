/*
 * A plain data holder for a gift summary: three gift lists, two counts, a status code and a
 * message, each with a getter and setter, plus a toString that prints every field. There is no
 * logic, and nothing keeps the two counts equal to the sizes of the lists.
 */
package com.example.home;

import java.util.ArrayList;

public class GiftServlet {

	ArrayList<Gifts> getGifts;
	ArrayList<MyGifts> myGifts;
	ArrayList<Gifts> sendGifts;
	int getGiftNum;
	int sendGiftNum;
	int status;
	String msg;

	/**
	 * With this constructor the lists and msg stay null and the int fields stay 0 until the
	 * setters run.
	 */
	public GiftServlet() {

	}

	/**
	 * The lists are stored by reference, so later changes the caller makes to a list it passed in
	 * are visible through the getters.
	 */
	public GiftServlet(ArrayList<Gifts> getGifts, ArrayList<MyGifts> myGifts,
			ArrayList<Gifts> sendGifts, int getGiftNum, int sendGiftNum,
			int status, String msg) {
		super();
		this.getGifts = getGifts;
		this.myGifts = myGifts;
		this.sendGifts = sendGifts;
		this.getGiftNum = getGiftNum;
		this.sendGiftNum = sendGiftNum;
		this.status = status;
		this.msg = msg;
	}

	@Override
	public String toString() {
		// Each list prints through ArrayList.toString, which calls toString on every element; a
		// null list prints as "null".
		return "GiftServlet [getGifts=" + getGifts + ", myGifts=" + myGifts
				+ ", sendGifts=" + sendGifts + ", getGiftNum=" + getGiftNum
				+ ", sendGiftNum=" + sendGiftNum + ", status=" + status
				+ ", msg=" + msg + "]";
	}

	public ArrayList<Gifts> getGetGifts() {
		return getGifts;
	}

	public void setGetGifts(ArrayList<Gifts> getGifts) {
		this.getGifts = getGifts;
	}

	public ArrayList<MyGifts> getMyGifts() {
		return myGifts;
	}

	public void setMyGifts(ArrayList<MyGifts> myGifts) {
		this.myGifts = myGifts;
	}

	public ArrayList<Gifts> getSendGifts() {
		return sendGifts;
	}

	public void setSendGifts(ArrayList<Gifts> sendGifts) {
		this.sendGifts = sendGifts;
	}

	public int getGetGiftNum() {
		return getGiftNum;
	}

	public void setGetGiftNum(int getGiftNum) {
		this.getGiftNum = getGiftNum;
	}

	public int getSendGiftNum() {
		return sendGiftNum;
	}

	public void setSendGiftNum(int sendGiftNum) {
		this.sendGiftNum = sendGiftNum;
	}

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

}
