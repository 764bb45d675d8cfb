package models;

/**
 * One cached server reply for the offline views: name is the request's text (its cache key) and
 * content the raw JSON reply. Stored through xUtils' DbUtils in the table models_CacheItem.
 */
public class CacheItem {

	int id;
	String name;
	String content;
	public CacheItem() {
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
