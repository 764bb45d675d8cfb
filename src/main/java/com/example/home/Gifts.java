package com.example.home;

/**
 * A bean for one gift entry with a title, bean, description, time, unit and icon, all kept as
 * text. MyGifts extends it with a count.
 */
public class Gifts {

	String title;
	/**
	 * This value is held as text, so numeric use needs parsing first.
	 */
	String bean;
	String description;
	String time;
	String unit;
	String icon;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBean() {
		return bean;
	}
	public void setBean(String bean) {
		this.bean = bean;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
}
