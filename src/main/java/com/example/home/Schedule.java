package com.example.home;

/**
 * A bean holding one busy date as text. ScheduleListServlet lists hold these.
 */
public class Schedule {

	String busyDate;
	public String getBusyDate() {
		return busyDate;
	}
	public void setBusyDate(String busyDate) {
		this.busyDate = busyDate;
	}
}
