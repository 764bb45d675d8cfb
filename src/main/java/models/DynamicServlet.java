/*
 * Reply wrapper for dynamics: status, msg and the list of Dynamic. Unlike DynamicNewListServlet,
 * infos here is an int, not a list.
 */
package models;

import java.util.ArrayList;

public class DynamicServlet {

	int status;
	String msg;
	int infos;
	ArrayList<Dynamic> dynamics;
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
	public int getInfos() {
		return infos;
	}
	public void setInfos(int infos) {
		this.infos = infos;
	}
	public ArrayList<Dynamic> getDynamics() {
		return dynamics;
	}
	public void setDynamics(ArrayList<Dynamic> dynamics) {
		this.dynamics = dynamics;
	}
}
