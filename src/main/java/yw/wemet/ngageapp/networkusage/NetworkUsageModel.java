/*
 * Carries one snapshot of the usage row as strings, filled by NetworkUsageDatasource.getUsage,
 * which leaves every field null when the table has no row.
 */
package yw.wemet.ngageapp.networkusage;

public class NetworkUsageModel {
	String msgByteSent;
	String msgByteRec;
	String msgSent;
	String msgRec;
	String mediaByteSent;
	String mediaByteRec;
	/**
	 * Holds the total-bytes-sent column, not a message count.
	 */
	String totalMsgSent;

	public String getMsgByteSent() {
		return msgByteSent;
	}

	public void setMsgByteSent(String msgByteSent) {
		this.msgByteSent = msgByteSent;
	}

	public String getMsgByteRec() {
		return msgByteRec;
	}

	public void setMsgByteRec(String msgByteRec) {
		this.msgByteRec = msgByteRec;
	}

	public String getMsgSent() {
		return msgSent;
	}

	public void setMsgSent(String msgSent) {
		this.msgSent = msgSent;
	}

	public String getMsgRec() {
		return msgRec;
	}

	public void setMsgRec(String msgRec) {
		this.msgRec = msgRec;
	}

	public String getMediaByteSent() {
		return mediaByteSent;
	}

	public void setMediaByteSent(String mediaByteSent) {
		this.mediaByteSent = mediaByteSent;
	}

	public String getMediaByteRec() {
		return mediaByteRec;
	}

	public void setMediaByteRec(String mediaByteRec) {
		this.mediaByteRec = mediaByteRec;
	}

	public String getTotalMsgSent() {
		return totalMsgSent;
	}

	public void setTotalMsgSent(String totalMsgSent) {
		this.totalMsgSent = totalMsgSent;
	}

	public String getTotalMsgRec() {
		return totalMsgRec;
	}

	public void setTotalMsgRec(String totalMsgRec) {
		this.totalMsgRec = totalMsgRec;
	}

	/**
	 * Holds the total-bytes-received column; it is declared after the accessors but works like the
	 * other fields.
	 */
	String totalMsgRec;

}
