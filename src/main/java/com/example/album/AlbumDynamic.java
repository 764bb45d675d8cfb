/*
 * A plain data bean for one timeline entry: an id, one image string, a publish time, text content
 * and an image count. Whatever parses the reply sets these values, and the accessors read them
 * back unchanged. Fields that are never set stay 0 or null.
 */
package com.example.album;

/**
 * One entry of a user's dynamic timeline (albumFenYeServlet); publishTime is yyyy-MM-dd.
 */
public class AlbumDynamic {

	int dynamicId;
	String dynamicImg;
	String publishTime;
	String content;
	int imgCount;
	public int getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(int dynamicId) {
		this.dynamicId = dynamicId;
	}
	public String getDynamicImg() {
		return dynamicImg;
	}
	public void setDynamicImg(String dynamicImg) {
		this.dynamicImg = dynamicImg;
	}
	public String getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getImgCount() {
		return imgCount;
	}
	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}
}
