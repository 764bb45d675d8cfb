package com.ralvevex.mojie.model;

/**
 * One shooting offer of a model: the kind of model, the style and the price text, e.g.
 * ("平面模特", "性感", "500元(2小时)").
 */
public class ShootingType {

	String type;
	String style;
	String price;

	public ShootingType(String type, String style, String price) {
		this.type = type;
		this.style = style;
		this.price = price;
	}
	public String getType() {
		return type;
	}
	public String getStyle() {
		return style;
	}
	public String getPrice() {
		return price;
	}
}
