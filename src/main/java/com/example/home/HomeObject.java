package com.example.home;

import java.util.ArrayList;

/**
 * Holds the home page sections: banners, then model, photographer and dresser lists. Models and
 * dressers share the HomeDresser type, while photographers use the Photographer subclass, which
 * adds a head image. No status field is kept here, and each list stays null until set.
 */
public class HomeObject {

	ArrayList<AdvertiseMent> advertisement;
	ArrayList<HomeDresser> model;
	ArrayList<Photographer> photographer;
	ArrayList<HomeDresser> dresser;
	public ArrayList<AdvertiseMent> getAdvertisement() {
		return advertisement;
	}
	public void setAdvertisement(ArrayList<AdvertiseMent> advertisement) {
		this.advertisement = advertisement;
	}
	public ArrayList<HomeDresser> getModel() {
		return model;
	}
	public void setModel(ArrayList<HomeDresser> model) {
		this.model = model;
	}
	public ArrayList<Photographer> getPhotographer() {
		return photographer;
	}
	public void setPhotographer(ArrayList<Photographer> photographer) {
		this.photographer = photographer;
	}
	public ArrayList<HomeDresser> getDresser() {
		return dresser;
	}
	public void setDresser(ArrayList<HomeDresser> dresser) {
		this.dresser = dresser;
	}
}
