package fm.android.conference.webrtc.file_transfer;

import fm.android.conference.webrtc.datachannel.DataChannelMessages;

import java.util.List;

public class DFile {
	/**
	 * Holds information about the File being transferred
	 */
	public int recvChunks; // Number of chunks sent/recd.
	String fileName;
	String extension;
	int chunks;
	long totalLength;
	public DataChannelMessages msg;
	List<MFile> fileList;
	boolean isMultiple;

	//******************************************************************
	//**********************setter methods******************************
	//******************************************************************
	
	/**
	 * Increment the recvChunks in case of single file
	 */
	public void updateRecvChunks() {
		recvChunks++;
	}
	
	/**
	 * Increment the recvChunks in case of multiple file
	 */
	public void updateRecvChunks(int index) {
		// The index is ignored, so this updates the shared counter rather than any entry in
		// fileList.
		recvChunks++;
	}
	
	public void setExtension(String ext) {
		this.extension = ext;
	}

	/** Set the file name. */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** Set the file totalLength . */
	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	/** 
	 * Set the total chunks in case of single file
	 *  chunks : Number of chunks the file has been split into.   */
	public void setChunks(int chunks) {
		this.chunks = chunks;
	}
	
	/** @return the msg */
	public DataChannelMessages getMsg() {
		return msg;
	}

	/** @param msg the msg to set 
	 * Set the file properties */
	public void setMsg(DataChannelMessages msg) {
		this.msg = msg;
	}
	
	/** Set whether multiple files are transferred */
	public void setIsMultiple(boolean isMultiple) {
		this.isMultiple = isMultiple;
	}

	/** @return the fileList */
	public List<MFile> getFileList() {
		return fileList;
	}

	/** @param fileList the fileList to set */
	public void setFileList(List<MFile> fileList) {
		this.fileList = fileList;
	}

	//******************************************************************
	//**********************getter methods******************************
	//******************************************************************
	
	/** @return true if multiple  */
	public boolean isMultiple() {
		return isMultiple;
	}

	/** @return the recvChunks. */
	public int getRecvChunks() {
		return this.recvChunks;
	}
	
	/**
	 * Reads the per-file counter from fileList, which updateRecvChunks(int) never touches. Throws
	 * if fileList is null or the index is out of range.
	 */
	public int getRecvChunks(int index) {
		return fileList.get(index).getRecvChunks();
	}

	/** @return fileName  */
	public String getFileName() {
		return fileName;
	}
	
	public String getFileName(int index) {
		return fileList.get(index).getFileName();
	}

	/** @return extension. */
	public String getExtension() {
		// Returns extension unchanged, including null when no extension was set.
		String ext = null;
		if (extension != null)
			ext = extension;
		return ext;
	}

	/** @return the chunks. */
	public int getChunks() {
		return chunks;
	}

	/** Return totallength */
	public long getTotalLength() {
		return totalLength;
	}

	public int getChunks(int index) {
		return fileList.get(index).getChunks();
	}

	//Did we finish receiving the data
	public boolean isTransferComplete() {
		// Compares only the shared counter with the single-file chunk total. For a multiple-file
		// transfer, chunks must hold the combined total for this to mean anything.
		return recvChunks == chunks;
	}

} // End class
