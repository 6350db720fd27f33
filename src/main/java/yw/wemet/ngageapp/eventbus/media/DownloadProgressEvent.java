/*
 * Pairs a packetId with an int progress value; no range is checked, so subscribers get whatever
 * the poster passed.
 */
package yw.wemet.ngageapp.eventbus.media;

public class DownloadProgressEvent {

	String packetId;

	int progress;

	public DownloadProgressEvent(String packetId, int progress) {
		this.packetId = packetId;
		this.progress = progress;
	}

	public String getPacketId() {
		return packetId;
	}

	public int getProgress() {
		return progress;
	}

}
