package com.example.home;

import models.Dynamic;

/**
 * A reply holder for one dynamic: a status code and a models.Dynamic object, which is null until
 * set.
 */
public class DynamicDetailServlet {

	int status;
	Dynamic dynamic;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Dynamic getDynamic() {
		return dynamic;
	}
	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}
}
