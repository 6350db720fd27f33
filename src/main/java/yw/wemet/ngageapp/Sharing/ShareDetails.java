/*
 * Holds what one share target supports: flags per media kind, with and without text, its
 * identifiers and logo, and whether it belongs to the app family. ShareAdapterNew gets one per
 * package from UtilFunctions, branches on isNgage_family, and sets file_sharing when an image path
 * is present. Fields are package-private, so code in this package can set them without the
 * setters. Several getters start with is but return String, so callers must not treat them as
 * booleans.
 */
package yw.wemet.ngageapp.Sharing;

public class ShareDetails {
	boolean ngage_family;
	boolean text;
	boolean image;
	boolean image_with_text;
	boolean video;
	boolean video_with_text;
	boolean audio;
	boolean audio_with_text;
	boolean gif;
	boolean gif_with_text;
	String package_id;
	String package_name;
	String logo;
	String supported_files;
	String platform_name;
	/**
	 * Starts false and is set only through setFile_sharing or direct field access. ShareAdapterNew
	 * sets it to true for any non-empty image path and never sets it back to false.
	 */
	boolean file_sharing;

	public boolean isText() {
		return text;
	}

	public void setText(boolean text) {
		this.text = text;
	}

	/**
	 * Returns the package_id String despite the is prefix, and null when it was never set.
	 */
	public String isPackage_id() {
		return package_id;
	}

	public void setPackage_id(String packages_id) {
		this.package_id = packages_id;
	}

	public String isPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String isLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public boolean isImage() {
		return image;
	}

	public void setImage(boolean image) {
		this.image = image;
	}

	public boolean isImage_with_text() {
		return image_with_text;
	}

	public void setImage_with_text(boolean image_with_text) {
		this.image_with_text = image_with_text;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

	public boolean isVideo_with_text() {
		return video_with_text;
	}

	public void setVideo_with_text(boolean video_with_text) {
		this.video_with_text = video_with_text;
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isAudio_with_text() {
		return audio_with_text;
	}

	public void setAudio_with_text(boolean audio_with_text) {
		this.audio_with_text = audio_with_text;
	}

	public boolean isGif() {
		return gif;
	}

	public void setGif(boolean gif) {
		this.gif = gif;
	}

	public boolean isGif_with_text() {
		return gif_with_text;
	}

	public void setGif_with_text(boolean gif_with_text) {
		this.gif_with_text = gif_with_text;
	}

	public boolean isNgage_family() {
		return ngage_family;
	}

	public void setNgage_family(boolean ngage_family) {
		this.ngage_family = ngage_family;
	}

	/**
	 * Also a String getter; the content of the value is not parsed by any method in this class.
	 */
	public String isSupported_files() {
		return supported_files;
	}

	public void setSupported_files(String supported_files) {
		this.supported_files = supported_files;
	}

	public String getPlatform_name() {
		return platform_name;
	}

	public void setPlatform_name(String platform_name) {
		this.platform_name = platform_name;
	}

	public boolean isFile_sharing() {
		return file_sharing;
	}

	public void setFile_sharing(boolean file_sharing) {
		this.file_sharing = file_sharing;
	}

}
