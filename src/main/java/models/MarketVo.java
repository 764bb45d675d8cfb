/*
 * Groups one market's detail: the publisher's head URL, nickname and phone, several flags and
 * counts, a list of MarketMsg, a list of BmInfo and the Market itself. Both lists and market are
 * null until their setters run. It is storage only, with no checks between fields; for example,
 * nothing ties baomyNums to the size of bmInfos.
 */
package models;

import java.util.ArrayList;

/**
 * The marketVo object of a market detail reply: the publisher, my sign-up state and the market.
 */
public class MarketVo {

	String headUrl;
	String nickName;
	String phone;
	/**
	 * isAtten and isBaoMy are ints, not booleans, while canCancel and isbond are booleans.
	 */
	int isAtten;
	boolean canCancel;
	/**
	 * bond is a string, stored apart from the isbond flag.
	 */
	String bond;
	boolean isbond;
	int isBaoMy;
	String shootType;
	int baomyNums;
	ArrayList<MarketMsg> marketMsgs;
	ArrayList<BmInfo> bmInfos;
	Market market;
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getIsAtten() {
		return isAtten;
	}
	public void setIsAtten(int isAtten) {
		this.isAtten = isAtten;
	}
	public boolean isCanCancel() {
		return canCancel;
	}
	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}
	public String getBond() {
		return bond;
	}
	public void setBond(String bond) {
		this.bond = bond;
	}
	/**
	 * The getter name comes from prefixing is to the field name isbond.
	 */
	public boolean isIsbond() {
		return isbond;
	}
	public void setIsbond(boolean isbond) {
		this.isbond = isbond;
	}
	public int getIsBaoMy() {
		return isBaoMy;
	}
	public void setIsBaoMy(int isBaoMy) {
		this.isBaoMy = isBaoMy;
	}
	public String getShootType() {
		return shootType;
	}
	public void setShootType(String shootType) {
		this.shootType = shootType;
	}
	public int getBaomyNums() {
		return baomyNums;
	}
	public void setBaomyNums(int baomyNums) {
		this.baomyNums = baomyNums;
	}
	public ArrayList<MarketMsg> getMarketMsgs() {
		return marketMsgs;
	}
	public void setMarketMsgs(ArrayList<MarketMsg> marketMsgs) {
		this.marketMsgs = marketMsgs;
	}
	/**
	 * Returns the stored reference itself, so changing the list changes this object.
	 */
	public ArrayList<BmInfo> getBmInfos() {
		return bmInfos;
	}
	public void setBmInfos(ArrayList<BmInfo> bmInfos) {
		this.bmInfos = bmInfos;
	}
	public Market getMarket() {
		return market;
	}
	public void setMarket(Market market) {
		this.market = market;
	}
}
