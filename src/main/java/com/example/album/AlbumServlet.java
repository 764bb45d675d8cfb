package com.example.album;

/**
 * A reply holder with only a status code and a message, both set and read through accessors.
 */
public class AlbumServlet {

	int status;
	String msg;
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
}
