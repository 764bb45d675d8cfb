package com.yuntongxun.ecdemo.ui.contact;

/**
 * A chat contact: the IM account (phone number), nickname, remark (the head image URL), the
 * user's id on the app's server and VIP grade.
 */
public class ECContacts {
	private final String contactid;
	private String nickname;
	private String remark;
	private int mojieId;
	private int vip;

	public ECContacts(String contactid) {
		this.contactid = contactid;
	}

	public String getContactid() {
		return contactid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getMojieId() {
		return mojieId;
	}

	public void setMojieId(int mojieId) {
		this.mojieId = mojieId;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}
}
