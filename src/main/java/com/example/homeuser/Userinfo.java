/*
 * A flat user profile record made of counters, grades, body measurements, free-text fields and
 * three boolean flags, each with a getter and setter. Fields are declared in several scattered
 * places, but a method can use a field declared below it in Java, so the order has no effect.
 */
package com.example.homeuser;

public class Userinfo {

	int attens;
	int charmValue;
	int cityId;
	int commentScore;
	int creditGrade;
	/**
	 * Cup size is free text, so no allowed values are checked.
	 */
	String cupSize;
	int fans;
	String gender;
	String headImgUrl;
	/**
	 * Height is a plain int with no range check, and it stays 0 until set.
	 */
	int height;
	/**
	 * The ID card value is kept as an unvalidated String.
	 */
	String idCard;
	int integral;
	boolean isCom;
	/**
	 * shoeSize is declared further down the class; field order does not limit which fields a
	 * method can read.
	 */
	public String getShoeSize() {
		return shoeSize;
	}
	public void setShoeSize(String shoeSize) {
		this.shoeSize = shoeSize;
	}
	public String getTopDynamicImg() {
		return topDynamicImg;
	}
	public void setTopDynamicImg(String topDynamicImg) {
		this.topDynamicImg = topDynamicImg;
	}
	int level;
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * The reader is isCom and the writer is setIsCom; the value defaults to false.
	 */
	public boolean isCom() {
		return isCom;
	}
	public void setIsCom(boolean isCom) {
		this.isCom = isCom;
	}
	int magicBean;
	String modelGlory;
	String nickName;
	/**
	 * The price is stored as text, not a number, so callers must parse it themselves before doing
	 * arithmetic.
	 */
	String price;
	String remarks;
	/**
	 * These three flags are independent booleans that default to false, and nothing here ties
	 * their values to one another.
	 */
	boolean requestA;
	boolean requestAA;
	boolean requestAAA;
	String sanwei;
	String shootMan;
	String shoeSize;
	String topDynamicImg;
	public int getAttens() {
		return attens;
	}
	public void setAttens(int attens) {
		this.attens = attens;
	}
	public int getCharmValue() {
		return charmValue;
	}
	public void setCharmValue(int charmValue) {
		this.charmValue = charmValue;
	}
	public int getCityId() {
		return cityId;
	}
	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	public int getCommentScore() {
		return commentScore;
	}
	public void setCommentScore(int commentScore) {
		this.commentScore = commentScore;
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
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getHeadImgUrl() {
		return headImgUrl;
	}
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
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
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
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
	public int getVipGrade() {
		return vipGrade;
	}
	public void setVipGrade(int vipGrade) {
		this.vipGrade = vipGrade;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	/**
	 * Like the other int fields, userId, vipGrade and weight read as 0 until their setters run.
	 */
	int userId;
	int vipGrade;
	int weight;
}
