package com.example.home;

/**
 * A reply holder pairing a status code with one Bill, which is null until set.
 */
public class BillDetailServlet {

	int status;
	Bill bill;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Bill getBill() {
		return bill;
	}
	public void setBill(Bill bill) {
		this.bill = bill;
	}
}
