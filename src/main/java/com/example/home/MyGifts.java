package com.example.home;

/**
 * A Gifts entry that also carries a count, kept as text.
 */
public class MyGifts extends Gifts {

	String count;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
