/*
 * Carries an int id, a packetId and a path together; the class has no setters, so all three are
 * fixed by the constructor.
 */
package yw.wemet.ngageapp.eventbus.media;

public class UploadCompleteEvent {
	
	int id;
	
	String packetId;
	
	String path;
	
	public UploadCompleteEvent(int id, String packetId, String path) {
		this.id = id;
		this.packetId = packetId;
		this.path = path;
	}
	
	public int getId(){
		return id;
	}
	
	public String getPacketId(){
		return packetId;
	}
	
	public String getPath(){
		return path;
	}

}
