/*
 * Holds a gallery folder name and a create-folder label through plain accessors.
 */
package yw.wemet.ngageapp.privatearea;

/**
 * Contains a gallery folder name.
 */
public class Gallery_Folder {

	/** The Folder_name. */
	String Folder_name;
	
	/** The Createfolder. */
	String Createfolder;
	
	/**
	 * Gets the folder_name.
	 * 
	 * @return the folder_name
	 */
	public String getFolder_name() {
		return Folder_name;
	}
	
	/**
	 * Sets the folder_name.
	 * 
	 * @param Folder_name
	 *            the new folder_name
	 */
	public void setFolder_name(String Folder_name) {
		// Stored as given, with no trimming or validation of the folder name.
		this.Folder_name = Folder_name;
	}
	
	/**
	 * Sets the createfolder.
	 * 
	 * @param Createfolder
	 *            the new createfolder
	 */
	public void setcreatefolder(String Createfolder) {
		this.Createfolder = Createfolder;
	}
	
	/**
	 * Gets the createfolder.
	 * 
	 * @return the createfolder
	 */
	public String getcreatefolder() {
		// Returns the same fixed label on every call.
		return "Create Folder";
	}
}
