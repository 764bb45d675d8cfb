package com.example.album;

import java.util.ArrayList;

/**
 * A reply holder for a page of timeline entries: a status code and a list of AlbumDynamic items,
 * which stays null until set.
 */
public class AlbumFenYeServlet {

	int status;
	ArrayList<AlbumDynamic> dynamics;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<AlbumDynamic> getDynamics() {
		return dynamics;
	}
	public void setDynamics(ArrayList<AlbumDynamic> dynamics) {
		this.dynamics = dynamics;
	}
}
