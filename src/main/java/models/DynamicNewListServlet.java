/*
 * Reply wrapper for a new-dynamic list: status, message and a list of DynamicNewInfo, which is
 * null until setInfos runs.
 */
package models;

import java.util.ArrayList;

public class DynamicNewListServlet {

	int status;
	String msg;
	ArrayList<DynamicNewInfo> infos;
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
	public ArrayList<DynamicNewInfo> getInfos() {
		return infos;
	}
	public void setInfos(ArrayList<DynamicNewInfo> infos) {
		this.infos = infos;
	}
}
