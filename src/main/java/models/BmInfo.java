/*
 * Holds a user id and a head image URL; the id is 0 and the URL null until set.
 */
package models;

public class BmInfo {

	int userId;
	String headUrl;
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
}
