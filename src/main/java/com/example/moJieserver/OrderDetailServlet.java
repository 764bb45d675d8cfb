package com.example.moJieserver;

/**
 * A reply holder pairing a status code with this package's User, not the homeuser one.
 */
public class OrderDetailServlet {

	int status;
	User user;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
}
