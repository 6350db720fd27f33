/*
 * Mutable record for one added image: the original file path, the thumbnail path, and the pixel
 * width and height measured when it was added, plus a selected flag and a separate thumbnail-path
 * field.
 */
package yw.wemet.ngageapp.doodleplus;

public class CameraPlusParameters {
	/**
	 * tempPath is the file the thumbnail is written to; actualPath is the image returned on send.
	 */
	String tempPath;
	int width;
	int height;
	String actualPath;
	String thumbNailPath;
	boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getThumbNailPath() {
		return thumbNailPath;
	}

	public void setThumbNailPath(String thumbNailPath) {
		this.thumbNailPath = thumbNailPath;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public String getActualPath() {
		return actualPath;
	}

	public void setActualPath(String actualPath) {
		this.actualPath = actualPath;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
