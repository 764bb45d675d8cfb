/*
 * Login reply wrapper: status, msg and a LoginResult object, which is null until setResult runs.
 */
package models;

public class Login {

	int status;
	String msg;
	LoginResult result;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public LoginResult getResult() {
		return result;
	}
	public void setResult(LoginResult result) {
		this.result = result;
	}
}
