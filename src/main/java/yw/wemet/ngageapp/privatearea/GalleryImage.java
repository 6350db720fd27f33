/*
 * Describes one item in the private gallery: its image path, category data, folder name and crypt
 * key. It also carries flags for selection, deletion, directory status and sender-receiver status.
 * It is Serializable, so instances can be written with Java object serialization.
 */
package yw.wemet.ngageapp.privatearea;

import java.io.Serializable;

/**
 * It will be store the PrivateGallery Image.
 */
public class GalleryImage implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * field changes; changing it makes old data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** The subcategory. */
	String subcategory;
	
	/** The subcatid. */
	String subcatid;
	
	/** The imagepath. */
	String imagepath;
	
	/** The Chk image. */
	boolean ChkImage = false;
	
	/** The is deleted. */
	boolean isDeleted;
	
	/** The folder name. */
	String folderName;
	
	/** The IsDirectory. */
	boolean  isDirectory=false;
	
	/** The Is seder receiver. */
	boolean isSederReceiver =false;
	
	/** The crypt key. */
	String cryptKey;

	/**
	 * Gets the crypt key.
	 * 
	 * @return the crypt key
	 */
	public String getCryptKey() {
		// Returns null until setCryptKey is called; the key is stored as given, with no check.
		return cryptKey;
	}

	/**
	 * Sets the crypt key.
	 * 
	 * @param cryptKey
	 *            the new crypt key
	 */
	public void setCryptKey(String cryptKey) {
		this.cryptKey = cryptKey;
	}

	/**
	 * Gets the Is seder receiver.
	 * 
	 * @return the Is seder receiver
	 */
	public boolean isSederReceiver() {
		return isSederReceiver;
	}

	/**
	 * Sets the Is seder receiver.
	 * 
	 * @param isSederReceiver
	 *            the new Is seder receiver
	 */
	public void setSederReceiver(boolean isSederReceiver) {
		this.isSederReceiver = isSederReceiver;
	}

	/**
	 * Checks if is directory.
	 * 
	 * @return true, if is directory
	 */
	public boolean isDirectory() {
		// Defaults to false until setDirectory(true) is called; isSederReceiver follows the same
		// pattern.
		return isDirectory;
	}

	/**
	 * Sets the directory.
	 * 
	 * @param isDirectory
	 *            the new directory
	 */
	public void setDirectory(boolean isDirectory) {
		this.isDirectory = isDirectory;
	}

	
	/**
	 * Gets the folder name.
	 * 
	 * @return the folder name
	 */
	public String getFolderName() {
		return folderName;
	}

	/**
	 * Sets the folder name.
	 * 
	 * @param folderName
	 *            the new folder name
	 */
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}


	/**
	 * Gets the subcatid.
	 * 
	 * @return the subcatid
	 */
	public String getSubcatid() {
		return subcatid;
	}

	/**
	 * Sets the subcatid.
	 * 
	 * @param subcatid
	 *            the new subcatid
	 */
	public void setSubcatid(String subcatid) {
		this.subcatid = subcatid;
	}

	/**
	 * Gets the subcategory.
	 * 
	 * @return the subcategory
	 */
	public String getSubcategory() {
		return subcategory;
	}

	/**
	 * Sets the subcategory.
	 * 
	 * @param subcategory
	 *            the new subcategory
	 */
	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	/**
	 * Gets the imagepath.
	 * 
	 * @return the imagepath
	 */
	public String getImagepath() {
		// The fields are package-private, so code in this package can read or change them without
		// going through these accessors.
		return imagepath;
	}

	/**
	 * Sets the imagepath.
	 * 
	 * @param imagepath
	 *            the new imagepath
	 */
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	
	/**
	 * Checks if is selected.
	 * 
	 * @return true, if is selected
	 */
	public boolean isChkImage() {
		// Reads ChkImage, the selection flag, which starts out false for every new instance.
		return ChkImage;
	}

	/**
	 * Sets the selected.
	 * 
	 * @param selected
	 *            the new selected
	 */
	
	public void setSelected(boolean selected) {
		// The selection setter is named setSelected rather than after ChkImage; isChkImage reads
		// back what it stores.
		this.ChkImage = selected;
	}

	/**
	 * Checks if is deleted.
	 * 
	 * @return true, if is deleted
	 */
	public boolean isDeleted() {
		// Starts out false because boolean fields default to false; setDeleted changes it.
		return isDeleted;
	}

	/**
	 * Sets the deleted.
	 * 
	 * @param deleted
	 *            the new deleted
	 */
	public void setDeleted(boolean deleted) {
		this.isDeleted = deleted;
	}
	
	
}
