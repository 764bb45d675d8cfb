/*
 * Reply wrapper for market messages: status, msg and a list of MarketMsg that is null until set.
 */
package models;

import java.util.ArrayList;

public class MarketMsgs {

	int status;
	String msg;
	ArrayList<MarketMsg> marketMsgs;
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
	public ArrayList<MarketMsg> getMarketMsgs() {
		return marketMsgs;
	}
	public void setMarketMsgs(ArrayList<MarketMsg> marketMsgs) {
		this.marketMsgs = marketMsgs;
	}
}
