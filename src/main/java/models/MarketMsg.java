/*
 * Data holder for one market message: the sender's user id, head URL, nickname and vip, the
 * marketId it carries (the same name as on Market), a state, the message time and the text. There
 * is only storage, with 0 or null until set.
 */
package models;

public class MarketMsg {

	int userId;
	int marketId;
	String headUrl;
	String nickName;
	int vip;
	int state;
	/**
	 * Time is kept as a string, with no parsing here.
	 */
	String msgTime;
	String msgContent;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getMarketId() {
		return marketId;
	}
	public void setMarketId(int marketId) {
		this.marketId = marketId;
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
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getMsgTime() {
		return msgTime;
	}
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
}
