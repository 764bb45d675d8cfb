/*
 * A plain bean pairing a type name with a checked flag, each read and set through its accessors.
 */
package com.example.activitys;

public class ModeType {

	String type;
	boolean checked;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
