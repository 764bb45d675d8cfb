/*
 * Holds one user's profile values as a mutable bean: package-private fields, each with a public
 * getter and setter, a no-argument constructor for filling the object field by field, and a wide
 * constructor that sets most fields at once. No method checks or converts a value; setters store
 * what they receive, and toString joins the fields into one readable line. level and isCom are
 * outside both the wide constructor and toString, so they can only be given values through their
 * own setters.
 */
package com.example.moJieserver;

public class UserInfo {

	
	int attens;
	int balance;
	int charmValue;
	int cityId;
	int commentScore;
	int creditGrade;
	String cupSize;
	int fans;
	String gender;
	String headImgUrl;
	int height;
	String idCard;
	int integral;
	int magicBean;
	String modelGlory;
	String nickName;
	String price;
	String remarks;
	boolean requestA;
	boolean requestAA;
	boolean requestAAA;
	String sanwei;
	String shootMan;
	int isbond;
	int level;
	/**
	 * Boxed Boolean rather than boolean, so it starts as null and getIsCom can return null;
	 * unboxing that result into a boolean would throw NullPointerException.
	 */
	Boolean isCom;
	public Boolean getIsCom() {
		return isCom;
	}



	public void setIsCom(Boolean isCom) {
		this.isCom = isCom;
	}



	/**
	 * Leaves every int at 0, every boolean at false, and every String and isCom at null until
	 * setters run.
	 */
	public UserInfo() {
		super();
	}

	
	public int getLevel() {
		return level;
	}



	public void setLevel(int level) {
		this.level = level;
	}



	/**
	 * Parameters follow the field order but skip level and isCom, which therefore stay 0 and null;
	 * several neighbours share a type (the three booleans, or the ints userId, vipGrade and
	 * weight), so arguments passed in the wrong order still compile.
	 */
	public UserInfo(int attens, int balance, int charmValue, int cityId,
			int commentScore, int creditGrade, String cupSize, int fans,
			String gender, String headImgUrl, int height, String idCard,
			int integral, int magicBean, String modelGlory, String nickName,
			String price, String remarks, boolean requestA, boolean requestAA,
			boolean requestAAA, String sanwei, String shootMan, int isbond,
			int userId, int vipGrade, int weight) {
		super();
		this.attens = attens;
		this.balance = balance;
		this.charmValue = charmValue;
		this.cityId = cityId;
		this.commentScore = commentScore;
		this.creditGrade = creditGrade;
		this.cupSize = cupSize;
		this.fans = fans;
		this.gender = gender;
		this.headImgUrl = headImgUrl;
		this.height = height;
		this.idCard = idCard;
		this.integral = integral;
		this.magicBean = magicBean;
		this.modelGlory = modelGlory;
		this.nickName = nickName;
		this.price = price;
		this.remarks = remarks;
		this.requestA = requestA;
		this.requestAA = requestAA;
		this.requestAAA = requestAAA;
		this.sanwei = sanwei;
		this.shootMan = shootMan;
		this.isbond = isbond;
		// userId, vipGrade and weight are declared at the bottom of the class; Java lets the
		// constructor assign them here because where a field is declared does not limit access
		// inside the class.
		this.userId = userId;
		this.vipGrade = vipGrade;
		this.weight = weight;
	}



	/**
	 * Prints fields in constructor order, for example attens=3 and balance=10 give "UserInfo
	 * [attens=3, balance=10, ..."; level and isCom never appear, and null String fields print as
	 * the text null.
	 */
	@Override
	public String toString() {
		return "UserInfo [attens=" + attens + ", balance=" + balance
				+ ", charmValue=" + charmValue + ", cityId=" + cityId
				+ ", commentScore=" + commentScore + ", creditGrade="
				+ creditGrade + ", cupSize=" + cupSize + ", fans=" + fans
				+ ", gender=" + gender + ", headImgUrl=" + headImgUrl
				+ ", height=" + height + ", idCard=" + idCard + ", integral="
				+ integral + ", magicBean=" + magicBean + ", modelGlory="
				+ modelGlory + ", nickName=" + nickName + ", price=" + price
				+ ", remarks=" + remarks + ", requestA=" + requestA
				+ ", requestAA=" + requestAA + ", requestAAA=" + requestAAA
				+ ", sanwei=" + sanwei + ", shootMan=" + shootMan + ", isbond="
				+ isbond + ", userId=" + userId + ", vipGrade=" + vipGrade
				+ ", weight=" + weight + "]";
	}



	public int getAttens() {
		return attens;
	}



	public void setAttens(int attens) {
		this.attens = attens;
	}



	public int getBalance() {
		return balance;
	}



	public void setBalance(int balance) {
		this.balance = balance;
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



	/**
	 * price is kept as a String, not a number, so whatever format the source supplies is stored
	 * unchanged.
	 */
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



	/**
	 * isbond is an int, not a boolean; the class attaches no meaning to particular values.
	 */
	public int getIsbond() {
		return isbond;
	}



	public void setIsbond(int isbond) {
		this.isbond = isbond;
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
	 * These three fields are set by the wide constructor and included in toString even though they
	 * are declared after the methods.
	 */
	int userId;

	int vipGrade;
	int weight;
	
}
