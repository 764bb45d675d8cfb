/*
 * Plain holder for a server reply: a status code, a User and that user's list of Albums, each read
 * and set through its getter and setter.
 */
package com.example.user;

import com.example.homeuser.Albums;
import java.util.ArrayList;

public class UserServlet {

	int status;
	User user;
	ArrayList<Albums> albums;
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
	public ArrayList<Albums> getAlbums() {
		return albums;
	}
	public void setAlbums(ArrayList<Albums> albums) {
		this.albums = albums;
	}
}
