package com.example.home;

import java.util.ArrayList;

/**
 * A reply holder for a gift list: a status code and a list of entries typed as the base Gifts
 * class.
 */
public class MyGiftListServlet {

	int status;
	ArrayList<Gifts> gifts;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<Gifts> getGifts() {
		return gifts;
	}
	public void setGifts(ArrayList<Gifts> gifts) {
		this.gifts = gifts;
	}
}
