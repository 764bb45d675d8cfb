/*
 * Plain data holder for one dynamic entry: ids, the poster's name, image and vip, the city, the
 * publish time, the text, image URLs, counters, flags and a list of ShareMsg replies. There is no
 * logic, only package-private fields with getter and setter pairs, and same-package code may also
 * set the fields directly.
 */
package models;

import java.util.ArrayList;

public class Dynamic {

	int shareId;
	int attenedId;
	String nickName;
	String headUrl;
	int vip;
	int userType;
	String city;
	String publishTime;
	String shareContent;
	/**
	 * No initializer, so this is null until setImgUrls runs; code that loops over it must check
	 * for that.
	 */
	ArrayList<String> imgUrls;
	int praise;
	/**
	 * Both booleans start false and change only through their setters, whose getters use the is
	 * prefix.
	 */
	boolean praised;
	int number;
	boolean viewed;
	int rewardNum;
	int msgCount;
	String topDynamicImg;
	/**
	 * Also null until set; it holds ShareMsg objects, not strings.
	 */
	ArrayList<ShareMsg> sharereply;
	public int getShareId() {
		return shareId;
	}
	public void setShareId(int shareId) {
		this.shareId = shareId;
	}
	public int getAttenedId() {
		return attenedId;
	}
	public void setAttenedId(int attenedId) {
		this.attenedId = attenedId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getShareContent() {
		return shareContent;
	}
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public ArrayList<String> getImgUrls() {
		return imgUrls;
	}
	/**
	 * Stores the caller's list reference, not a copy, so both sides see the same later changes.
	 */
	public void setImgUrls(ArrayList<String> imgUrls) {
		this.imgUrls = imgUrls;
	}
	public int getPraise() {
		return praise;
	}
	public void setPraise(int praise) {
		this.praise = praise;
	}
	public boolean isPraised() {
		return praised;
	}
	public void setPraised(boolean praised) {
		this.praised = praised;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public boolean isViewed() {
		return viewed;
	}
	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}
	public int getRewardNum() {
		return rewardNum;
	}
	public void setRewardNum(int rewardNum) {
		this.rewardNum = rewardNum;
	}
	public int getMsgCount() {
		return msgCount;
	}
	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}
	public String getTopDynamicImg() {
		return topDynamicImg;
	}
	public void setTopDynamicImg(String topDynamicImg) {
		this.topDynamicImg = topDynamicImg;
	}
	public ArrayList<ShareMsg> getSharereply() {
		return sharereply;
	}
	public void setSharereply(ArrayList<ShareMsg> sharereply) {
		// As with the image list, the reference is kept as given.
		this.sharereply = sharereply;
	}
}
