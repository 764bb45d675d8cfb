/*
 * Wraps a single unit name string behind a getter and setter.
 */
package models;

public class Unit {

	String unit;
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
}
