/*
 * Value holder keyed by packetId that carries a thumbnail data string, a media path and an int
 * flag. The constructor sets all four, and the getters return them unchanged.
 */
package yw.wemet.ngageapp.eventbus.media;

public class DownloadCompleteEvent {
	
	String packetId;
	String thumbdata;
	String mediaPath;
	int flag;
	public DownloadCompleteEvent(String packetId, String thumbdata, String mediaPath, int flag) {
		this.packetId=packetId;
		this.thumbdata=thumbdata;
		this.mediaPath=mediaPath;
		this.flag=flag;
	}
	
	public String getPacketId(){
		return packetId;
	}
	public String getThumbdata(){
		return thumbdata;
	}
	public String getMediaPath(){
		return mediaPath;
	}
	
	public int getFlag()
	{
		return flag;
	}
}
