/*
 * Plain data holder with no logic: package-private fields read and written through getter and
 * setter pairs. Until a setter runs, the strings and the image list are null and vip is 0.
 */
package models;

import java.util.ArrayList;

public class Annou {

	String phone;
	String nickName;
	String headUrl;
	int vip;
	String title;
	String time;
	String content;
	String city;
	ArrayList<String> images;
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public ArrayList<String> getImages() {
		return images;
	}
	/**
	 * Stores the list reference itself, so changes the caller makes later also show through
	 * getImages.
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
}
