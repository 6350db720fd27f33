/*
 * Plain holder for one file's transfer state: its name, extension, total length, the number of
 * chunks it is split into and how many of them have been received. DFile's index-based getters
 * read the chunk count, name and received count from a list of these objects. Nothing here
 * validates or derives values; each setter stores its argument as given.
 */
package fm.android.conference.webrtc.file_transfer;

public class MFile {
	/**
	 * Holds information about the File being transferred
	 */
	public int recvChunks;
	int chunks;
	long totalLength;
	String fileName;
	String extension;

	public int getChunks() {
		return chunks;
	}
	public long getTotalLength() {
		return totalLength;
	}
	public String getFileName() {
		return fileName;
	}
	public String getExtension() {
		return extension;
	}
	public int getRecvChunks() {
		return recvChunks;
	}
	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}
	public void setChunks(int chunks) {
		this.chunks = chunks;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public void setRecvChunks(int recvChunks) {
		this.recvChunks = recvChunks;
	}
} // End class
