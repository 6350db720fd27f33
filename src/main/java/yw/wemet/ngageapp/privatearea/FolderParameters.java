/*
 * Holds one folder entry for the folder adapters: its display name, its path, and whether it is
 * the synthetic create-folder entry rather than a real folder.
 */
package yw.wemet.ngageapp.privatearea;

/**
 * contain folder data.
 * 
 */
public class FolderParameters {

	/** The folder name. */
	String folderName;

	/** The folder path. */
	String folderPath;
	
	/** The is create folder. */
	boolean isCreateFolder;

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
	 * Gets the checks if is creates the folder.
	 *
	 * @return the checks if is creates the folder
	 */
	public boolean getIsCreateFolder() {
		// Defaults to false, so FolderLayoutAdapter draws entries built without setIsCreateFolder
		// as ordinary folders.
		return this.isCreateFolder;
	}

	/**
	 * Sets the checks if is creates the folder.
	 *
	 * @param isCreateFolder the new checks if is creates the folder
	 */
	public void setIsCreateFolder(boolean isCreateFolder) {
		this.isCreateFolder = isCreateFolder;
	}

	/**
	 * Gets the folder path.
	 * 
	 * @return the folder path
	 */
	public String getFolderPath() {
		// The create-folder entry built by FolderLayoutAdapter has an empty path.
		return folderPath;
	}

	/**
	 * Sets the folder path.
	 * 
	 * @param folderPath
	 *            the new folder path
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

}
