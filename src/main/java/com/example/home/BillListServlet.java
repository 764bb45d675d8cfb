package com.example.home;

import java.util.ArrayList;

/**
 * A reply holder for bill lists: a status code and a list of Pays entries, which is null until
 * set.
 */
public class BillListServlet {

	int status;
	ArrayList<Pays> pays;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<Pays> getPays() {
		return pays;
	}
	public void setPays(ArrayList<Pays> pays) {
		this.pays = pays;
	}
}
