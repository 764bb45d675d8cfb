/*
 * Data holder for one invitation record, with field names in snake_case that the getters and
 * setters keep as they are, such as getOrder_id. It has three ids, pay_now and state as ints, and
 * the apply time, head image and nickname as strings. Every int is 0 and every string null until
 * set.
 */
package models;

public class InvitedRecord {

	int order_id;
	int invite_id;
	int invited_id;
	/**
	 * Stored as an int, unlike the string fields beside it.
	 */
	int pay_now;
	int state;
	String apply_time;
	String head_img;
	String nick_name;
	int vip;
	public int getOrder_id() {
		return order_id;
	}
	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}
	public int getInvite_id() {
		return invite_id;
	}
	public void setInvite_id(int invite_id) {
		this.invite_id = invite_id;
	}
	public int getInvited_id() {
		return invited_id;
	}
	public void setInvited_id(int invited_id) {
		this.invited_id = invited_id;
	}
	public int getPay_now() {
		return pay_now;
	}
	public void setPay_now(int pay_now) {
		this.pay_now = pay_now;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getApply_time() {
		return apply_time;
	}
	public void setApply_time(String apply_time) {
		this.apply_time = apply_time;
	}
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
}
