/*
 * Data holder for one market entry, with no logic beyond getters and setters. It keeps two
 * separate ids (id and marketId) and two separate state ints (state and marketState). It also
 * holds the publisher's user id and head URL, the title, shoot type, date, fees and time with a
 * unit string, planned and needed head counts, gender, address and remarks. Each int starts at 0
 * and each string at null.
 */
package models;

public class Market {

	int id;
	int marketId;
	int userId;
	String headUrl;
	String title;
	String shootType;
	/**
	 * The date is kept as a string, so nothing here checks its format.
	 */
	String actDate;
	int preFees;
	int totalTime;
	/**
	 * Stored apart from totalTime, so code showing the time must read both fields.
	 */
	String unit;
	int planMan;
	/**
	 * planMan and needMan are separate counts; nothing here keeps one within the other.
	 */
	int needMan;
	String needGender;
	String address;
	String remarks;
	int state;
	int marketState;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMarketId() {
		return marketId;
	}
	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShootType() {
		return shootType;
	}
	public void setShootType(String shootType) {
		this.shootType = shootType;
	}
	public String getActDate() {
		return actDate;
	}
	public void setActDate(String actDate) {
		this.actDate = actDate;
	}
	public int getPreFees() {
		return preFees;
	}
	public void setPreFees(int preFees) {
		this.preFees = preFees;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public int getPlanMan() {
		return planMan;
	}
	public void setPlanMan(int planMan) {
		this.planMan = planMan;
	}
	public int getNeedMan() {
		return needMan;
	}
	public void setNeedMan(int needMan) {
		this.needMan = needMan;
	}
	public String getNeedGender() {
		return needGender;
	}
	public void setNeedGender(String needGender) {
		this.needGender = needGender;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getMarketState() {
		return marketState;
	}
	public void setMarketState(int marketState) {
		this.marketState = marketState;
	}
}
