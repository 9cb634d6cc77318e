/*
 * Holds one chat message record: its text, a timestamp, its own id, a name, and the sender and
 * receiver ids, each field public and also reachable through a getter and setter pair.
 */
package girls.chat.app.free;

public class Chat_model {
	
	
	
	public String data;
	/**
	 * Kept as a plain String, so any sorting on it compares text rather than times.
	 */
	public String date_time;
	public int id;
	public String name;
	public int receiver_id;
	public int sender_id;
	
	
	public String getData() {
		return data;
	}
	public String getDate_time() {
		return date_time;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getReceiver_id() {
		return receiver_id;
	}
	public int getSender_id() {
		return sender_id;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setReceiver_id(int receiver_id) {
		this.receiver_id = receiver_id;
	}
	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}
	
	
	
	
	

}
