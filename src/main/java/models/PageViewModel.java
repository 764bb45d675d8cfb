/*
 * Holds a user's id, head picture url and nick name, each read and written through its own getter
 * and setter with no checks.
 */
package models;

public class PageViewModel {

	int userId;
	String headUrl;
	String nickName;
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
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
