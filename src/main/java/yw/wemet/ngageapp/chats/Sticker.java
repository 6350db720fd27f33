/*
 * Holds one asset record (name, icon, category ids, zip location, pricing, and theme, note and
 * font attributes) as a mutable bean. Gson fills it through the annotated fields, or callers use
 * the plain setters. Nested entries such as sub-categories, language info, filters and template
 * data are kept in lists that are stored and returned as given. getJsonObject gives a three-key
 * view of the theme fields. equals and hashCode treat two records as the same theme category
 * through theme_cat_id alone. The class is Serializable, so its instance fields form part of any
 * Java-serialized copy.
 */
package yw.wemet.ngageapp.chats;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yw.nkoza.todo.TemplateData;
import yw.wemet.ngageapp.util.HandleException;
import yw.wemet.ngageapp.util.PrintUtil;

public class Sticker implements Serializable {
	/**
	 * Fixed at 1, so Java deserialization does not reject a stream written with a different field
	 * set; fields missing from the stream come back as null, false or 0.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("assetname")
	@Expose
	private String name;
	@SerializedName("asset_icon")
	@Expose
	private String image;
	@SerializedName("subcat_id")
	@Expose
	private String subcat_id;
	@SerializedName("cat_id")
	@Expose
	private String cat_id;
	@Expose
	@SerializedName("asset_change_catid")
	private String asset_change_catid;

	/**
	 * The JSON key asset_lang fills aasset_lang, which is set from code through setaasset_lang;
	 * likewise features_id fills featur_id just below.
	 */
	@SerializedName("asset_lang")
	@Expose
	private String aasset_lang;
	@SerializedName("features_id")
	@Expose
	private String featur_id;
	@SerializedName("price_id")
	@Expose
	private String price_id;
	@SerializedName("zip_path")
	@Expose
	private String zip_path;
	/**
	 * The JSON key assetid lands here, separate from the unannotated asset_id further down, which
	 * only setasset_id writes.
	 */
	@SerializedName("assetid")
	@Expose
	private String assetid;

	/**
	 * The fields from here on have no key annotation, so under Gson's default naming they match
	 * JSON keys equal to their own names; in this class they are otherwise filled only through
	 * setters or the constructors.
	 */
	private String font_name;
	private String font_path;
	private String license;
	private String oldsubscribe;
	private String zip;
	private String asset_id;
	private String age;
	private boolean downloadStarted;
	private String description;
	private String chattheme;
	private String cover_Icn;
	private String user_Page_choice;
	private String cover_Img;
	/**
	 * Static, so one value is shared by every Sticker: calling setIsFont on any instance changes
	 * what isFont returns for all of them, and Java serialization does not save it with an
	 * instance.
	 */
	private static boolean isFont;
	private ArrayList<FilterLgng> filterlist;
	/**
	 * Equality and hashing depend only on theme_cat_id; a Sticker without it equals only itself.
	 */
	private String theme_cat_id, theme_cat_imgname, theme_img, theme_desc, theme_count;
	private String asset_change_features_id;
	private String themeId;
	private String no_pages_for_journal;
	private String background_type;
	private String note_line_thickness, note_text_color, note_font_style, note_font_size;
	private int subcatDoodleSize;
	private String subcat_named;
	private String subcat_icon_pathd;
	private String subcat_cat_idd;
	private String zip_urld;
	private String zipUrl;
	private String downloadFlag;
	private String asset_subscription;

	private List<LanguageInfoStickers> listlanguageInfosticker;
	private ArrayList<TemplateData> templateDataList;
	/**
	 * Child records of the same type, which give a tree of categories and sub-categories;
	 * getSub_cat and getSubCat both return this same list, and setSubCat replaces it.
	 */
	private java.util.List<Sticker> sub_cat;
	private int flag;
	private int publish;
	private String status;

	public Sticker() {

	}

	/**
	 * Sets the basic listing fields and routes description through setDescription; every other
	 * field keeps its default of null, false or 0.
	 */
	public Sticker(String name, String image, String subcat_id2, String cat_id2, String age, String downloadFlag, String description) {
		this.name = name;
		this.image = image;
		this.subcat_id = subcat_id2;
		this.cat_id = cat_id2;
		this.age = age;
		this.downloadFlag = downloadFlag;
		setDescription(description);
	}

	/**
	 * Fills the doodle sub-category fields in place of description, which stays null when this
	 * constructor is used.
	 */
	public Sticker(String name, String image, String subcat_id2, String cat_id2, String age, String downloadFlag, String subcat_named, String subcat_icon_pathd, String subcat_cat_idd,
			String zip_urld) {
		this.name = name;
		this.image = image;
		this.subcat_id = subcat_id2;
		this.cat_id = cat_id2;
		this.age = age;
		this.downloadFlag = downloadFlag;
		this.subcat_named = subcat_named;
		this.subcat_icon_pathd = subcat_icon_pathd;
		this.subcat_cat_idd = subcat_cat_idd;
		this.zip_urld = zip_urld;
	}

	public static boolean isFont() {
		return isFont;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getAsset_change_features_id() {
		return asset_change_features_id;
	}

	public List<Sticker> getSub_cat() {
		return sub_cat;
	}

	public String getTheme_cat_id() {
		return theme_cat_id;
	}

	public String getTheme_cat_imgname() {
		return theme_cat_imgname;
	}

	public String getTheme_img() {
		return theme_img;
	}

	public String getTheme_desc() {
		return theme_desc;
	}

	public String getTheme_count() {
		return theme_count;
	}

	public ArrayList<FilterLgng> getFilterlist() {
		return filterlist;
	}

	public String getAasset_lang() {
		return aasset_lang;
	}

	public String getOldsubscribe() {
		return oldsubscribe;
	}

	public String getZip() {
		return zip;
	}

	public String getAsset_change_catid() {
		return asset_change_catid;
	}

	public String getAsset_subscription() {
		return asset_subscription;
	}

	public String getAsset_id() {
		return asset_id;
	}

	public String getAssetid() {
		return assetid;
	}

	public String getFeatur_id() {
		return featur_id;
	}

	public void setFeatur_id(String featur_id) {
		this.featur_id = featur_id;
	}

	public String getZip_path() {
		return zip_path;
	}

	public void setZip_path(String zip_path) {
		this.zip_path = zip_path;
	}

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public List<Sticker> getSubCat() {
		return sub_cat;
	}

	public void setSubCat(List<Sticker> sub_cat) {
		this.sub_cat = sub_cat;
	}

	public List<LanguageInfoStickers> getListlanguageInfosticker() {
		return listlanguageInfosticker;
	}

	public int getSubcatDoodleSize() {
		return subcatDoodleSize;
	}

	public void setSubcatDoodleSize(int subcatDoodleSize) {
		this.subcatDoodleSize = subcatDoodleSize;
	}

	public String getSubcat_named() {
		return subcat_named;
	}

	public void setSubcat_named(String subcat_named) {
		this.subcat_named = subcat_named;
	}

	public String getSubcat_icon_pathd() {
		return subcat_icon_pathd;
	}

	public void setSubcat_icon_pathd(String subcat_icon_pathd) {
		this.subcat_icon_pathd = subcat_icon_pathd;
	}

	public String zip_urld() {
		return subcat_cat_idd;
	}

	public void setSubcat_cat_idd(String subcat_cat_idd) {
		this.subcat_cat_idd = subcat_cat_idd;
	}

	public String getZip_urld() {
		return zip_urld;
	}

	public void setZip_urld(String zip_urld) {
		this.zip_urld = zip_urld;
	}

	public int getPublish() {
		return publish;
	}

	public void setPublish(int publish) {
		this.publish = publish;
	}

	public String getZipUrl() {
		return zipUrl;
	}

	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDownloadFlag() {
		return downloadFlag;
	}

	public void setDownloadFlag(String downloadFlag) {
		this.downloadFlag = downloadFlag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSubcat_id() {
		return subcat_id;
	}

	public void setSubcat_id(String subcat_id) {
		this.subcat_id = subcat_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public boolean isDownloadStarted() {
		return downloadStarted;
	}

	public void setDownloadStarted(boolean downloadStarted) {
		this.downloadStarted = downloadStarted;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getChattheme() {
		return chattheme;
	}

	public void setChattheme(String chattheme) {
		this.chattheme = chattheme;
	}

	public void setfont_name(String font_name) {
		this.font_name = font_name;
	}

	public String getFont_name() {
		return font_name;
	}

	public void setfont_path(String font_path) {
		this.font_path = font_path;
	}

	public String getFont_path() {
		return font_path;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	/**
	 * An instance method that writes the static flag, so it affects every Sticker, not just this
	 * one.
	 */
	public void setIsFont(boolean isFont) {
		Sticker.isFont = isFont;
	}

	public void setlistlanguageInfosticker(List<LanguageInfoStickers> listlanguageInfosticker) {
		this.listlanguageInfosticker = listlanguageInfosticker;
	}

	public void setassetid(String assetid) {
		this.assetid = assetid;
	}

	/**
	 * Writes asset_id, not the JSON-mapped assetid, which setassetid writes instead.
	 */
	public void setasset_id(String assetid) {
		this.asset_id = assetid;
	}

	public void setasset_subscription(String assetid) {
		this.asset_subscription = assetid;
	}

	public void setasset_change_catid(String assetidCatid) {
		this.asset_change_catid = assetidCatid;
	}

	public void setzip(String zip) {
		this.zip = zip;
	}

	public void setoldsubscribe(String oldsubscribe) {
		this.oldsubscribe = oldsubscribe;
	}

	public void setaasset_lang(String aasset_lang) {
		this.aasset_lang = aasset_lang;
	}

	/**
     * @return the cover_Icn
     */
	public String getCover_Icn() {
		return cover_Icn;
	}

	/**
     * @param cover_Icn
     *            the cover_Icn to set
     */
	public void setCover_Icn(String cover_Icn) {
		this.cover_Icn = cover_Icn;
	}

	/**
     * @return the user_Page_choice
     */
	public String getUser_Page_choice() {
		return user_Page_choice;
	}

	/**
     * @param user_Page_choice
     *            the user_Page_choice to set
     */
	public void setUser_Page_choice(String user_Page_choice) {
		this.user_Page_choice = user_Page_choice;
	}

	/**
     * @return the cover_Img
     */
	public String getCover_Img() {
		return cover_Img;
	}

	/**
     * @param cover_Img
     *            the cover_Img to set
     */
	public void setCover_Img(String cover_Img) {
		this.cover_Img = cover_Img;
	}

	public void setfilterlist(ArrayList<FilterLgng> filterlist) {
		this.filterlist = filterlist;
	}

	public void settheme_cat_id(String cat_id) {
		this.theme_cat_id = cat_id;
	}

	public void settheme_cat_imgname(String cat_imagename) {
		this.theme_cat_imgname = cat_imagename;
	}

	public void settheme_img(String img) {
		this.theme_img = img;
	}

	public void settheme_desc(String desc) {
		this.theme_desc = desc;
	}

	public void settheme_count(String count) {
		this.theme_count = count;
	}

	public void setasset_change_features_id(String asset_change_features_id) {
		this.asset_change_features_id = asset_change_features_id;
	}

	public void setthemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeId() {
		return themeId;
	}

	/**
	 * Builds a new JSON object from three fields and skips any that is null, so a Sticker with
	 * none of them set yields {}. The key cat_id takes theme_cat_id, not the cat_id field. For
	 * example, theme_cat_id "7", name null and image "a.png" give {"cat_id":"7","img":"a.png"}.
	 */
	public JSONObject getJsonObject() {
		JSONObject obj = new JSONObject();
		try {
			if (theme_cat_id != null) {
				obj.put("cat_id", theme_cat_id);
			}
			if (name != null) {
				obj.put("imagecatname", name);
			}
			if (image != null) {
				obj.put("img", image);
			}
		} catch (Exception e) {
			PrintUtil.printStackTrace(e);
			new HandleException().writeAssetLog(e);
		}
		return obj;
	}

	/**
	 * Two Stickers with the same theme_cat_id are equal whatever their other fields hold; a
	 * Sticker whose theme_cat_id is unset equals only itself.
	 */
	@Override
	public boolean equals(Object o) {
		// Worked case: two Stickers with theme_cat_id "12" are equal even when their names and
		// images differ, while two with a null theme_cat_id differ unless they are the same
		// object, because the null check runs before equals.
		return this == o || (o instanceof Sticker) && theme_cat_id != null && theme_cat_id.equals(((Sticker) o).theme_cat_id);
	}

	/**
	 * Kept consistent with equals by hashing the same single field, or the identity when it is unset.
	 */
	@Override
	public int hashCode() {
		return theme_cat_id != null ? theme_cat_id.hashCode() : super.hashCode();
	}
	// add sticker and background note

	public void setno_pages_for_journal(String no_pages_for_journal) {
		this.no_pages_for_journal = no_pages_for_journal;

	}

	public void setbackground_type(String background_type) {
		this.background_type = background_type;

	}

	public void setnote_line_thickness(String note_line_thickness) {
		this.note_line_thickness = note_line_thickness;

	}

	public void setnote_text_color(String note_text_color) {
		this.note_text_color = note_text_color;

	}

	public void setnote_font_style(String note_font_style) {
		this.note_font_style = note_font_style;

	}

	public String getNo_pages_for_journal() {
		return no_pages_for_journal;
	}

	public String getBackground_type() {
		return background_type;
	}

	public String getNote_line_thickness() {
		return note_line_thickness;
	}

	public String getNote_text_color() {
		return note_text_color;
	}

	public String getNote_font_style() {
		return note_font_style;
	}

	public String getNote_font_size() {
		return note_font_size;
	}

	public void setnote_font_size(String note_font_size) {
		this.note_font_size = note_font_size;

	}

	public ArrayList<TemplateData> getTemplateDataList() {
		return templateDataList;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through
	 * getTemplateDataList; the same holds for the other list setters.
	 */
	public void setTemplateDataList(ArrayList<TemplateData> templateDataList) {
		this.templateDataList = templateDataList;
	}
}
