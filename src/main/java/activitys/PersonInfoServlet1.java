/*
 * Holds a person-info response: a status code, a message, a User, a list of dynamic strings, a
 * list of Invite entries, and albums stored as a list of string lists. The no-argument constructor
 * and the setters let the fields be filled one at a time, and the full constructor sets all six at
 * once. The getters return the stored lists themselves rather than copies, so changes made through
 * them affect this object.
 */
package activitys;

import com.example.homeuser.Invite;
import com.example.homeuser.User;

import java.util.ArrayList;

public class PersonInfoServlet1 {
	ArrayList<String> dynamic;
	ArrayList<Invite> invite;
	ArrayList<ArrayList<String>> albums;
	String msg;
	int status;
	User user;
	public PersonInfoServlet1() {
		super();
	}
	public PersonInfoServlet1(ArrayList<String> dynamic,
			ArrayList<Invite> invite, ArrayList<ArrayList<String>> albums,
			String msg, int status, User user) {
		super();
		this.dynamic = dynamic;
		this.invite = invite;
		this.albums = albums;
		this.msg = msg;
		this.status = status;
		this.user = user;
	}
	@Override
	public String toString() {
		return "PersonInfoServlet [dynamic=" + dynamic + ", invite=" + invite
				+ ", albums=" + albums + ", msg=" + msg + ", status=" + status
				+ ", user=" + user + "]";
	}
	public ArrayList<String> getDynamic() {
		return dynamic;
	}
	public void setDynamic(ArrayList<String> dynamic) {
		this.dynamic = dynamic;
	}
	public ArrayList<Invite> getInvite() {
		return invite;
	}
	public void setInvite(ArrayList<Invite> invite) {
		this.invite = invite;
	}
	public ArrayList<ArrayList<String>> getAlbums() {
		return albums;
	}
	public void setAlbums(ArrayList<ArrayList<String>> albums) {
		this.albums = albums;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
}
