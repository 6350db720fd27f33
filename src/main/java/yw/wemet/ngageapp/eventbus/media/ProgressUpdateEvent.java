/*
 * Same shape as DownloadProgressEvent: a packetId plus an unchecked int progress, both set by the
 * constructor and read through getters.
 */
package yw.wemet.ngageapp.eventbus.media;

public class ProgressUpdateEvent {
	
	String packetId;
	
	int progress;
	
	public ProgressUpdateEvent(String packetId, int progress){
		this.packetId = packetId;
		this.progress = progress;
	}
	
	public String getPacketId(){
		return packetId;
	}
	
	public int getProgress(){
		return progress;
	}

}
