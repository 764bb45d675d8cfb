/*
 * Data holder for one friend row: id, head image URL, vip, nickname, province and phone. It also
 * keeps a selected flag that starts false and changes only through setSelected. It has no logic
 * beyond getters and setters.
 */
package models;

public class FriendAbout {

	int userId;
	String headUrl;
	int vip;
	String nickName;
	String province;
	String phone;
	boolean selected;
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
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Boolean getter, so its name is isSelected and not getSelected.
	 */
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
