/*
 * Holds nickname, user id, access token, head URL, vip, a sign flag and expires_in, all read and
 * written through snake_case getters and setters.
 */
package models;

/**
 * The result object of a login reply.
 */
public class LoginResult {

	String nick_name;
	int userid;
	String access_token;
	String head_url;
	int vip;
	/**
	 * Boxed Boolean, so it stays null until set; unboxing a null from getIs_sign in a condition
	 * throws NullPointerException.
	 */
	Boolean is_sign;
	/**
	 * An int with no unit given here; it is 0 until set.
	 */
	int expires_in;
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getAccess_token() {
		return access_token;
	}
	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
	public String getHead_url() {
		return head_url;
	}
	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}
	public int getVip() {
		return vip;
	}
	public void setVip(int vip) {
		this.vip = vip;
	}
	public Boolean getIs_sign() {
		return is_sign;
	}
	public void setIs_sign(Boolean is_sign) {
		this.is_sign = is_sign;
	}
	public int getExpires_in() {
		return expires_in;
	}
	public void setExpires_in(int expires_in) {
		this.expires_in = expires_in;
	}
}
