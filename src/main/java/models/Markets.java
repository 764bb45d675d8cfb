package models;

import java.util.ArrayList;

public class Markets {

	int status;
	ArrayList<Market> markets;

	/** Appends the markets of another page. */
	public void addMarkets(Markets other) {
		markets.addAll(other.getMarkets());
	}
	/** Inserts the markets of another page at the given position. */
	public void addMarkets(Markets other, int position) {
		markets.addAll(position, other.getMarkets());
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<Market> getMarkets() {
		return markets;
	}
	public void setMarkets(ArrayList<Market> markets) {
		this.markets = markets;
	}
}
