package com.example.home;

import java.util.ArrayList;

/**
 * A reply holder for a schedule: a status code and the list of busy dates, which is null until
 * set.
 */
public class ScheduleListServlet {

	int status;
	ArrayList<Schedule> schedules;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public ArrayList<Schedule> getSchedules() {
		return schedules;
	}
	public void setSchedules(ArrayList<Schedule> schedules) {
		this.schedules = schedules;
	}
}
