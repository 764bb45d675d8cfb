package com.example.home;

import java.util.ArrayList;

/**
 * A reply holder with a status, a message, a banner list and a list of Datas entries. Each list
 * stays null until set, so check for null before iterating.
 */
public class HomeNext1Servlet {

	int status;
	String msg;
	ArrayList<AdvertiseMent> advertisement;
	ArrayList<Datas> datas;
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
	public ArrayList<AdvertiseMent> getAdvertisement() {
		return advertisement;
	}
	public void setAdvertisement(ArrayList<AdvertiseMent> advertisement) {
		this.advertisement = advertisement;
	}
	public ArrayList<Datas> getDatas() {
		return datas;
	}
	public void setDatas(ArrayList<Datas> datas) {
		this.datas = datas;
	}
}
