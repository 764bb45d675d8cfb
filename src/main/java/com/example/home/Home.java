/*
 * Carries one response made of an integer status, a message and a single HomeObject payload, with
 * accessors and a toString.
 */
package com.example.home;

public class Home {

	
	int status;
	String msg;
	HomeObject objects;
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

	public HomeObject getObjects() {
		return objects;
	}

	public void setObjects(HomeObject objects) {
		this.objects = objects;
	}

	public Home() {
		super();
	}

	/**
	 * The parameter is named object but is stored in the field objects, and toString labels it
	 * "object=".
	 */
	public Home(int status, String msg, HomeObject object) {
		super();
		this.status = status;
		this.msg = msg;
		this.objects = object;
	}

	@Override
	public String toString() {
		return "Home [status=" + status + ", msg=" + msg + ", object="
				+ objects + "]";
	}
	
}
