/*
 * Holds a parsed server reply: a status code, a message and a list of MoreDatas entries, each
 * field with a getter and a setter.
 */
package com.example.MoreServer;

import java.util.ArrayList;

public class HomeMoreDatasServlet {

	int status;
	String msg;
	ArrayList<MoreDatas> moreDatas;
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
	public ArrayList<MoreDatas> getMoreDatas() {
		return moreDatas;
	}
	public void setMoreDatas(ArrayList<MoreDatas> moreDatas) {
		this.moreDatas = moreDatas;
	}
}
