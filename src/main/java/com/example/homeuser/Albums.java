package com.example.homeuser;

/**
 * A bean for one album picture: an index plus two strings, url and albumUrl, each set and read
 * through accessors.
 */
public class Albums {

	int index;
	String url;
	String albumUrl;
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAlbumUrl() {
		return albumUrl;
	}
	public void setAlbumUrl(String albumUrl) {
		this.albumUrl = albumUrl;
	}
}
