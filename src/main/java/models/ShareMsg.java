/*
 * Carries one message row between a first and a last user: the id, nick name, head picture url and
 * top dynamic image of each, plus the reply text and time. Fields are package-private. Most of
 * them are read and written through plain getters and setters that store values unchecked. The
 * full constructor fills all thirteen fields at once.
 */
package models;

/**
 * A comment on a dynamic (flag 0) or a reply from first to last (flag 1).
 */
public class ShareMsg {

	int id;
	int flag;
	int firstId;
	String firstNickName;
	String firstHeadUrl;
	String firstTopDynamicImg;
	int lastId;
	String lastNickName;
	String lastHeadUrl;
	String lastTopDynamicImg;
	String replyContent;
	String replyTime;
	int shareId;

	/**
	 * Leaves every int at 0 and every String null, for a caller that fills the fields through the
	 * setters afterwards.
	 */
	public ShareMsg() {
	}
	/**
	 * Arguments come in a different order from the fields: id is third, flag ninth and the head
	 * urls last. Adjacent values of one type (id and lastId, the three Strings from lastNickName
	 * to replyTime, and shareId and flag) can be swapped without a compile error.
	 */
	public ShareMsg(int firstId, String firstNickName, int id, int lastId,
			String lastNickName, String replyContent, String replyTime,
			int shareId, int flag, String firstTopDynamicImg,
			String lastTopDynamicImg, String firstHeadUrl, String lastHeadUrl) {
		this.firstId = firstId;
		this.firstNickName = firstNickName;
		this.id = id;
		this.lastId = lastId;
		this.lastNickName = lastNickName;
		this.replyContent = replyContent;
		this.replyTime = replyTime;
		this.shareId = shareId;
		this.flag = flag;
		this.firstTopDynamicImg = firstTopDynamicImg;
		this.lastTopDynamicImg = lastTopDynamicImg;
		this.firstHeadUrl = firstHeadUrl;
		this.lastHeadUrl = lastHeadUrl;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getFirstId() {
		return firstId;
	}
	public void setFirstId(int firstId) {
		this.firstId = firstId;
	}
	public String getFirstNickName() {
		return firstNickName;
	}
	public void setFirstNickName(String firstNickName) {
		this.firstNickName = firstNickName;
	}
	public String getFirstHeadUrl() {
		return firstHeadUrl;
	}
	public void setFirstHeadUrl(String firstHeadUrl) {
		this.firstHeadUrl = firstHeadUrl;
	}
	public String getFirstTopDynamicImg() {
		return firstTopDynamicImg;
	}
	public void setFirstTopDynamicImg(String firstTopDynamicImg) {
		this.firstTopDynamicImg = firstTopDynamicImg;
	}
	public int getLastId() {
		return lastId;
	}
	public void setLastId(int lastId) {
		this.lastId = lastId;
	}
	public String getLastNickName() {
		return lastNickName;
	}
	public void setLastNickName(String lastNickName) {
		this.lastNickName = lastNickName;
	}
	public String getLastHeadUrl() {
		return lastHeadUrl;
	}
	public void setLastHeadUrl(String lastHeadUrl) {
		this.lastHeadUrl = lastHeadUrl;
	}
	public String getLastTopDynamicImg() {
		return lastTopDynamicImg;
	}
	public void setLastTopDynamicImg(String lastTopDynamicImg) {
		this.lastTopDynamicImg = lastTopDynamicImg;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
