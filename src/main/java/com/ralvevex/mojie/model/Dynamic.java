package com.ralvevex.mojie.model;

/**
 * One row of a user's dynamic timeline: day and month of publishing, text, number of pictures and
 * the first picture's URL ("" for a text-only dynamic).
 */
public class Dynamic {

	int mDay;
	int mMonth;
	String mDynamicInfo;
	int mPicNumber;
	String iv_dynamic_images;

	public Dynamic(int mDay, int mMonth, String mDynamicInfo, int mPicNumber,
			String iv_dynamic_images) {
		this.mDay = mDay;
		this.mMonth = mMonth;
		this.mDynamicInfo = mDynamicInfo;
		this.mPicNumber = mPicNumber;
		this.iv_dynamic_images = iv_dynamic_images;
	}
	public int getmDay() {
		return mDay;
	}
	public int getmMonth() {
		return mMonth;
	}
	public String getmDynamicInfo() {
		return mDynamicInfo;
	}
	public int getmPicNumber() {
		return mPicNumber;
	}
	public String getIv_dynamic_images() {
		return iv_dynamic_images;
	}
}
