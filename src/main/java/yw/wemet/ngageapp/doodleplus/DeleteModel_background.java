/*
 * One grid or recents item holding image and thumbnail paths, type id, selection flag, an optional
 * not-supported message, colour settings and an optional DecorationInfo.
 */
package yw.wemet.ngageapp.doodleplus;

public class DeleteModel_background {
	boolean checked;
	
	String typeId;
	
	String thumbPath;
	
	String imagePath;
	
	/**
	 * Null means supported; a non-null message puts the item last in DecorationAdapter and is
	 * shown on tap.
	 */
	private String notSupportedAlertMsg;
	
	private String isRecentGif;
	
	DecorationInfo decorationInfo;
	
	private String userDefinedColor;
	
	private String definedcolorvalue;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public DecorationInfo getDecorationInfo() {
		return decorationInfo;
	}

	public void setDecorationInfo(DecorationInfo decorationInfo) {
		this.decorationInfo = decorationInfo;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * Two items are equal whenever their image paths match, ignoring every other field, which lets
	 * list contains and remove find an item by path. imagePath must be non-null, or equals and
	 * hashCode throw.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof DeleteModel_background) {
			DeleteModel_background item = (DeleteModel_background) o;
			if (this.imagePath.equals(item.imagePath)) {
				return true;
			}
		}
		return false;
	}

	public String getIsRecentGif() {
		return isRecentGif;
	}
	
	/**
	 * Consistent with equals, since both use only imagePath.
	 */
	@Override
	public int hashCode(){
		return (this.imagePath.hashCode());
	}
	
	public void setisRecentGif(String isRecentGif) {
		this.isRecentGif = isRecentGif;
	}

	public String getUserDefinedColor() {
		return userDefinedColor;
	}

	public void setUserDefinedColor(String userDefinedColor) {
		this.userDefinedColor = userDefinedColor;
	}
	
	/**
	 * A value of "0" makes DecorationAdapter draw a transparent background;
	 * DecorationRecentManager also persists it.
	 */
	public String getDefinedcolorvalue() {
		return definedcolorvalue;
	}

	public void setdefinedcolorvalue(String definedcolorvalue) {
		this.definedcolorvalue = definedcolorvalue;
	}

	public String getNotSupportedAlertMsg() {
		return notSupportedAlertMsg;
	}

	public void setNotSupportedAlertMsg(String notSupportedAlertMsg) {
		this.notSupportedAlertMsg = notSupportedAlertMsg;
	}

}
