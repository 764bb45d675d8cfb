/*
 * Holds a user profile as a mutable bean with only the implicit no-argument constructor, so every
 * value arrives through a setter and starts at 0, false or null. Each field has one public getter
 * and setter that store and return the value unchanged. It shares its simple name with
 * com.example.moJieserver.UserInfo but carries a different set of fields, such as birthday,
 * realName, shoeSize, topDynamicImg, idCardState and requestHr, and has no idCard, isbond or
 * toString, so importing the wrong package changes which fields exist.
 */
package com.example.user;

public class UserInfo {
	/**
	 * userId is an int, so an unset id reads as 0 rather than null.
	 */
	int userId;
	public String getShoeSize() {
		return shoeSize;
	}
	public void setShoeSize(String shoeSize) {
		this.shoeSize = shoeSize;
	}
	/**
	 * Here isCom is a primitive boolean, so it defaults to false and cannot be null, and its
	 * getter is named isCom rather than getIsCom.
	 */
	public boolean isCom() {
		return isCom;
	}
	public void setIsCom(boolean isCom) {
		this.isCom = isCom;
	}
	String topDynamicImg;
	String shoeSize;
	public String getTopDynamicImg() {
		return topDynamicImg;
	}
	public void setTopDynamicImg(String topDynamicImg) {
		this.topDynamicImg = topDynamicImg;
	}
	boolean isCom;
	int level;
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getIdCardState() {
		return idCardState;
	}
	public void setIdCardState(String idCardState) {
		this.idCardState = idCardState;
	}
	int attens;
	int balance;
	/**
	 * idCardState is a String, so whatever state text the source sends is stored without checking.
	 */
	String idCardState;
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	/**
	 * birthday is kept as text, with no date parsing or format check here.
	 */
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getCreditGrade() {
		return creditGrade;
	}
	public void setCreditGrade(int creditGrade) {
		this.creditGrade = creditGrade;
	}
	public String getCupSize() {
		return cupSize;
	}
	public void setCupSize(String cupSize) {
		this.cupSize = cupSize;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public int getVipGrade() {
		return vipGrade;
	}
	public void setVipGrade(int vipGrade) {
		this.vipGrade = vipGrade;
	}
	public int getCharmValue() {
		return charmValue;
	}
	public void setCharmValue(int charmValue) {
		this.charmValue = charmValue;
	}
	public int getCommentScore() {
		return commentScore;
	}
	public void setCommentScore(int commentScore) {
		this.commentScore = commentScore;
	}
	public int getBalance() {
		return balance;
	}
	public void setBalance(int balance) {
		this.balance = balance;
	}
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	public int getAttens() {
		return attens;
	}
	public void setAttens(int attens) {
		this.attens = attens;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		this.integral = integral;
	}
	public int getMagicBean() {
		return magicBean;
	}
	public void setMagicBean(int magicBean) {
		this.magicBean = magicBean;
	}
	public String getModelGlory() {
		return modelGlory;
	}
	public void setModelGlory(String modelGlory) {
		this.modelGlory = modelGlory;
	}
	/**
	 * price is a String rather than a number, so arithmetic needs the caller to parse it first.
	 */
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public boolean isRequestA() {
		return requestA;
	}
	public void setRequestA(boolean requestA) {
		this.requestA = requestA;
	}
	public boolean isRequestAA() {
		return requestAA;
	}
	public void setRequestAA(boolean requestAA) {
		this.requestAA = requestAA;
	}
	public boolean isRequestAAA() {
		return requestAAA;
	}
	public void setRequestAAA(boolean requestAAA) {
		this.requestAAA = requestAAA;
	}
	/**
	 * requestHr joins requestA, requestAA and requestAAA as a fourth independent flag; setting one
	 * does not change the others.
	 */
	public boolean isRequestHr() {
		return requestHr;
	}
	public void setRequestHr(boolean requestHr) {
		this.requestHr = requestHr;
	}
	public String getSanwei() {
		return sanwei;
	}
	public void setSanwei(String sanwei) {
		this.sanwei = sanwei;
	}
	public String getShootMan() {
		return shootMan;
	}
	public void setShootMan(String shootMan) {
		this.shootMan = shootMan;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	/**
	 * Fields from here to the end back the accessors above; declaring them after the methods does
	 * not change how the methods see them.
	 */
	String nickName;
	String headImgUrl;
	String birthday;
	int cityId;
	int creditGrade;
	String cupSize;
	String gender;
	int vipGrade;
	int weight;
	int charmValue;
	int commentScore;
	String price;
	String realName;
	String remarks;
	boolean requestA;
	boolean requestAA;
	boolean requestAAA;
	boolean requestHr;
	int height;
	int fans;
	int integral;
	int magicBean;
	String modelGlory;
	String sanwei;
	String shootMan;
}
