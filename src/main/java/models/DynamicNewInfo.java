/*
 * Data holder for one new-dynamic notice: a state, the sender's head URL and nickname, the notice
 * time, text and the dynamic's id. The ints start at 0 and the strings at null until set.
 */
package models;

public class DynamicNewInfo {

	int state;
	String headUrl;
	String nickName;
	String infoTime;
	String dynamicContent;
	/**
	 * An int id, 0 when never set.
	 */
	int dynamicId;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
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
	public String getInfoTime() {
		return infoTime;
	}
	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}
	public String getDynamicContent() {
		return dynamicContent;
	}
	public void setDynamicContent(String dynamicContent) {
		this.dynamicContent = dynamicContent;
	}
	public int getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(int dynamicId) {
		this.dynamicId = dynamicId;
	}
}
