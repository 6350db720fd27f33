/*
 * Holds one theme's settings as strings, filled from a JSON object by initThemeContainer and then
 * read or overwritten through getters and setters. The JSON constructor runs initThemeContainer.
 * That method saves the whole object as raw text, copies each known key into its field only when
 * the key is present, and sets both poke local paths to the theme id. Fields whose key is absent
 * keep whatever they held before, so calling initThemeContainer again on a filled instance merges
 * rather than resets. Nothing is parsed or checked here: every value stays the string that
 * getString returned.
 */
package yw.wemet.ngageapp.chats;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeContainer {

	/**
	 * Public and also exposed through isCameraThemeActivated and setCameraThemeActivated.
	 * initThemeContainer never touches it, so it starts false and keeps any value a caller sets,
	 * even across re-initialisation.
	 */
	public boolean cameraThemeActivated = false;

	private String themeid = null;
	private String cat_id = null;
	private String themename = null;
	/**
	 * Filled from the JSON key "theme_p", not a key matching the field name. Its local counterpart
	 * on the next line is never set by initThemeContainer and stays null until its setter is
	 * called.
	 */
	private String theme_image_port_server_path = null;
	private String theme_image_port_local_path = null;
	/**
	 * The poke server paths come from the keys "pokerecieved", "pokesend" and "pokeaudio". A key
	 * must match exactly as written in initThemeContainer, or the field stays null. The two
	 * local-path fields are not read from JSON but copied from themeid.
	 */
	private String poke_rec_server_path = null;
	private String poke_rec_local_path = null;
	private String poke_send_server_path = null;
	private String poke_send_local_path = null;
	private String poke_audio_server_path = null;

	/**
	 * Kept as plain strings; nothing in this class compares them to any value.
	 */
	private String paidstatus = null;
	private String themestatus = null;

	private String username_last_seen_a = null;
	private String subfooter_text = null;
	private String rec_msg_txt_a1 = null;
	private String sent_msg_txt_a1 = null;
	private String ico_hder = null;

	private String header = null;
	private String sub_foot_bkgrnd = null;
	private String rec_msg_buble_e = null;
	private String snt_msg_bubble_f = null;
	private String sub_foot_cur_sel_bg = null;

	private String sub_foot_tx_active = null;
	private String send_butt = null;
	private String foot_ico = null;
	private String zip = null;

	/**
	 * Text form of the whole JSON object passed to initThemeContainer, including keys this class
	 * maps to no field. It is set before any key is read, so it holds the new input even if a
	 * later getString throws.
	 */
	private String rawdata = null;

	private String popup_body_bgclr = null;
	private String popup_fullcncl_btn_bgclr = null;

	private String popup_fullcncl_btn_txtclr = null;
	private String popup_head_bgclr = null;

	private String popup_head_txtclr = null;
	private String popup_hlfcncl_btn_bgclr = null;

	private String popup_hlfcncl_btn_txtclr = null;
	private String popup_hlfsbt_btn_bgclr = null;

	private String popup_hlfsbt_btn_txtclr = null;
	private String popup_inp_txtclr = null;

	private String popup_seperator = null;

	/**
	 * This field and the ones after it are read in the second half of initThemeContainer, after
	 * the poke local paths are set. Their order has no effect, since each key fills only its own
	 * field.
	 */
	private String chat_bgclr = null;

	private String half_headbgcolr = null;
	private String half_headtxtcolr = null;
	private String half_head_ico_col = null;
	private String txtbox_txtcolr = null;
	private String popup_body_icon_colr = null;
	private String popup_body_icon_bgcolr = null;
	private String emo_icon_bgclr = null;
	private String emo_icon_clr = null;
	private String send_icon_bgclr = null;
	private String half_head_bg_op = null;
	/**
	 * Declared without initialisers, but as instance fields they still start null like the rest.
	 */
	private String head_noimg_bgclr, head_noimg_txtclr;

	/**
	 * Leaves every string field null and cameraThemeActivated false; fields are then filled only
	 * through setters or a later initThemeContainer call.
	 */
	public ThemeContainer() {

	}

	/**
	 * A null object is skipped rather than passed on, giving the same state as the no-argument
	 * constructor. A JSONException from initThemeContainer escapes the constructor, so no instance
	 * is returned.
	 */
	public ThemeContainer(JSONObject resultJson) throws JSONException {
		if (resultJson != null) {
			initThemeContainer(resultJson);
		}

	}

	/**
	 * Copies known keys into fields one at a time, in source order. Each key is tested with has()
	 * first, so a missing key leaves the field's current value in place instead of throwing. On a
	 * fresh instance that value is null, but on a filled instance the older value survives: a
	 * second call with only {"themename":"B"} changes themename and rawdata and keeps the previous
	 * themeid. If getString throws partway, fields assigned before the failing key keep their new
	 * values.
	 */
	public void initThemeContainer(JSONObject resultJson) throws JSONException {
		rawdata = resultJson.toString();

		if (resultJson.has("themeid"))
			themeid = resultJson.getString("themeid");

		if (resultJson.has("cat_id"))
			cat_id = resultJson.getString("cat_id");

		if (resultJson.has("theme_p"))
			theme_image_port_server_path = resultJson.getString("theme_p");

		if (resultJson.has("themename"))
			themename = resultJson.getString("themename");

		if (resultJson.has("pokesend"))
			poke_send_server_path = resultJson.getString("pokesend");

		if (resultJson.has("pokerecieved"))
			poke_rec_server_path = resultJson.getString("pokerecieved");

		if (resultJson.has("pokeaudio"))
			poke_audio_server_path = resultJson.getString("pokeaudio");

		if (resultJson.has("paidstatus"))
			paidstatus = resultJson.getString("paidstatus");

		if (resultJson.has("themestatus"))
			themestatus = resultJson.getString("themestatus");

		if (resultJson.has("username_last_seen_a"))
			username_last_seen_a = resultJson.getString("username_last_seen_a");

		if (resultJson.has("ico_hder"))
			ico_hder = resultJson.getString("ico_hder");

		if (resultJson.has("header"))
			header = resultJson.getString("header");

		if (resultJson.has("rec_msg_buble_e"))
			rec_msg_buble_e = resultJson.getString("rec_msg_buble_e");

		if (resultJson.has("rec_msg_txt_a1"))
			rec_msg_txt_a1 = resultJson.getString("rec_msg_txt_a1");

		if (resultJson.has("snt_msg_bubble_f"))
			snt_msg_bubble_f = resultJson.getString("snt_msg_bubble_f");

		if (resultJson.has("sent_msg_txt_a1"))
			sent_msg_txt_a1 = resultJson.getString("sent_msg_txt_a1");

		if (resultJson.has("sub_foot_bkgrnd"))
			sub_foot_bkgrnd = resultJson.getString("sub_foot_bkgrnd");

		if (resultJson.has("sub_foot_cur_sel_bg"))
			sub_foot_cur_sel_bg = resultJson.getString("sub_foot_cur_sel_bg");

		if (resultJson.has("subfooter_text"))
			subfooter_text = resultJson.getString("subfooter_text");

		if (resultJson.has("sub_foot_tx_active"))
			sub_foot_tx_active = resultJson.getString("sub_foot_tx_active");

		if (resultJson.has("send_butt"))
			send_butt = resultJson.getString("send_butt");

		if (resultJson.has("foot_ico"))
			foot_ico = resultJson.getString("foot_ico");

		if (resultJson.has("zip"))
			zip = resultJson.getString("zip");

		// Runs after themeid is read at the top, so both local paths take the id from this JSON.
		// When the key is absent they take the id left by an earlier call or setter, and null on a
		// fresh instance. This overwrites any values set through the local-path setters.
		this.poke_rec_local_path = this.poke_send_local_path = themeid;

		if (resultJson.has("popup_body_bgclr"))
			popup_body_bgclr = resultJson.getString("popup_body_bgclr");

		if (resultJson.has("popup_fullcncl_btn_bgclr"))
			popup_fullcncl_btn_bgclr = resultJson
					.getString("popup_fullcncl_btn_bgclr");

		if (resultJson.has("popup_fullcncl_btn_txtclr"))
			popup_fullcncl_btn_txtclr = resultJson
					.getString("popup_fullcncl_btn_txtclr");

		if (resultJson.has("popup_head_bgclr"))
			popup_head_bgclr = resultJson.getString("popup_head_bgclr");

		if (resultJson.has("popup_head_txtclr"))
			popup_head_txtclr = resultJson.getString("popup_head_txtclr");

		if (resultJson.has("popup_hlfcncl_btn_bgclr"))
			popup_hlfcncl_btn_bgclr = resultJson
					.getString("popup_hlfcncl_btn_bgclr");

		if (resultJson.has("popup_hlfcncl_btn_txtclr"))
			popup_hlfcncl_btn_txtclr = resultJson
					.getString("popup_hlfcncl_btn_txtclr");

		if (resultJson.has("popup_hlfsbt_btn_bgclr"))
			popup_hlfsbt_btn_bgclr = resultJson.getString("popup_hlfsbt_btn_bgclr");

		if (resultJson.has("popup_hlfsbt_btn_txtclr"))
			popup_hlfsbt_btn_txtclr = resultJson
					.getString("popup_hlfsbt_btn_txtclr");

		if (resultJson.has("popup_inp_txtclr"))
			popup_inp_txtclr = resultJson.getString("popup_inp_txtclr");

		if (resultJson.has("popup_seperator"))
			popup_seperator = resultJson.getString("popup_seperator");

		if (resultJson.has("chat_bgclr"))
			chat_bgclr = resultJson.getString("chat_bgclr");

		if (resultJson.has("half_headbgcolr"))
			half_headbgcolr = resultJson.getString("half_headbgcolr");

		if (resultJson.has("half_headtxtcolr"))
			half_headtxtcolr = resultJson.getString("half_headtxtcolr");

		if (resultJson.has("half_head_ico_col"))
			half_head_ico_col = resultJson.getString("half_head_ico_col");

		if (resultJson.has("txtbox_txtcolr"))
			txtbox_txtcolr = resultJson.getString("txtbox_txtcolr");

		if (resultJson.has("popup_body_icon_colr"))
			popup_body_icon_colr = resultJson
					.getString("popup_body_icon_colr");

		if (resultJson.has("popup_body_icon_bgcolr"))
			popup_body_icon_bgcolr = resultJson
					.getString("popup_body_icon_bgcolr");

		if (resultJson.has("emo_icon_bgclr"))
			emo_icon_bgclr = resultJson.getString("emo_icon_bgclr");

		if (resultJson.has("emo_icon_clr"))
			emo_icon_clr = resultJson.getString("emo_icon_clr");

		if (resultJson.has("send_icon_bgclr"))
			send_icon_bgclr = resultJson.getString("send_icon_bgclr");

		if (resultJson.has("half_head_bg_op"))
			half_head_bg_op = resultJson.getString("half_head_bg_op");

		if (resultJson.has("head_noimg_bgclr"))
			head_noimg_bgclr = resultJson.getString("head_noimg_bgclr");

		if (resultJson.has("head_noimg_txtclr"))
			head_noimg_txtclr = resultJson.getString("head_noimg_txtclr");
	}

	/**
	 * Read from JSON like the other fields, with keys matching the field names.
	 */
	public String getHead_noimg_bgclr() {
		return head_noimg_bgclr;
	}

	public void setHead_noimg_bgclr(String head_noimg_bgclr) {
		this.head_noimg_bgclr = head_noimg_bgclr;
	}

	public String getHead_noimg_txtclr() {
		return head_noimg_txtclr;
	}

	public void setHead_noimg_txtclr(String head_noimg_txtclr) {
		this.head_noimg_txtclr = head_noimg_txtclr;
	}

	/**
	 * Holds the "zip" value from JSON as given; no file is read or checked here.
	 */
	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	/**
	 * cat_id has only a getter, so from outside this class the category changes only through
	 * initThemeContainer with a "cat_id" key.
	 */
	public String getcat_id() {
		return cat_id;
	}

	public String getHalf_head_bg_op() {
		return half_head_bg_op;
	}

	public void setHalf_head_bg_op(String half_head_bg_op) {
		this.half_head_bg_op = half_head_bg_op;
	}

	public String getSend_icon_bgclr() {
		return send_icon_bgclr;
	}

	public void setSend_icon_bgclr(String send_icon_bgclr) {
		this.send_icon_bgclr = send_icon_bgclr;
	}

	public String getEmo_icon_bgclr() {
		return emo_icon_bgclr;
	}

	public void setEmo_icon_bgclr(String emo_icon_bgclr) {
		this.emo_icon_bgclr = emo_icon_bgclr;
	}

	public String getEmo_icon_clr() {
		return emo_icon_clr;
	}

	public void setEmo_icon_clr(String emo_icon_clr) {
		this.emo_icon_clr = emo_icon_clr;
	}

	public String getPopup_body_bgclr() {
		return popup_body_bgclr;
	}

	public void setPopup_body_bgclr(String popup_body_bgclr) {
		this.popup_body_bgclr = popup_body_bgclr;
	}

	public String getPopup_fullcncl_btn_bgclr() {
		return popup_fullcncl_btn_bgclr;
	}

	public void setPopup_fullcncl_btn_bgclr(String popup_fullcncl_btn_bgclr) {
		this.popup_fullcncl_btn_bgclr = popup_fullcncl_btn_bgclr;
	}

	public String getPopup_fullcncl_btn_txtclr() {
		return popup_fullcncl_btn_txtclr;
	}

	public void setPopup_fullcncl_btn_txtclr(String popup_fullcncl_btn_txtclr) {
		this.popup_fullcncl_btn_txtclr = popup_fullcncl_btn_txtclr;
	}

	public String getPopup_head_bgclr() {
		return popup_head_bgclr;
	}

	public void setPopup_head_bgclr(String popup_head_bgclr) {
		this.popup_head_bgclr = popup_head_bgclr;
	}

	public String getPopup_head_txtclr() {
		return popup_head_txtclr;
	}

	public void setPopup_head_txtclr(String popup_head_txtclr) {
		this.popup_head_txtclr = popup_head_txtclr;
	}

	public String getPopup_hlfcncl_btn_bgclr() {
		return popup_hlfcncl_btn_bgclr;
	}

	public void setPopup_hlfcncl_btn_bgclr(String popup_hlfcncl_btn_bgclr) {
		this.popup_hlfcncl_btn_bgclr = popup_hlfcncl_btn_bgclr;
	}

	public String getPopup_hlfcncl_btn_txtclr() {
		return popup_hlfcncl_btn_txtclr;
	}

	public void setPopup_hlfcncl_btn_txtclr(String popup_hlfcncl_btn_txtclr) {
		this.popup_hlfcncl_btn_txtclr = popup_hlfcncl_btn_txtclr;
	}

	public String getPopup_hlfsbt_btn_bgclr() {
		return popup_hlfsbt_btn_bgclr;
	}

	public void setPopup_hlfsbt_btn_bgclr(String popup_hlfsbt_btn_bgclr) {
		this.popup_hlfsbt_btn_bgclr = popup_hlfsbt_btn_bgclr;
	}

	public String getPopup_hlfsbt_btn_txtclr() {
		return popup_hlfsbt_btn_txtclr;
	}

	public void setPopup_hlfsbt_btn_txtclr(String popup_hlfsbt_btn_txtclr) {
		this.popup_hlfsbt_btn_txtclr = popup_hlfsbt_btn_txtclr;
	}

	public String getPopup_inp_txtclr() {
		return popup_inp_txtclr;
	}

	public void setPopup_inp_txtclr(String popup_inp_txtclr) {
		this.popup_inp_txtclr = popup_inp_txtclr;
	}

	/**
	 * Filled from the key spelled "popup_seperator"; any other spelling in the JSON leaves this
	 * null.
	 */
	public String getPopup_seperator() {
		return popup_seperator;
	}

	public void setPopup_seperator(String popup_seperator) {
		this.popup_seperator = popup_seperator;
	}

	public String getRec_msg_txt_a1() {
		return rec_msg_txt_a1;
	}

	public void setRec_msg_txt_a1(String rec_msg_txt_a1) {
		this.rec_msg_txt_a1 = rec_msg_txt_a1;
	}

	public String getIco_hder() {
		return ico_hder;
	}

	public void setIco_hder(String ico_hder) {
		this.ico_hder = ico_hder;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getSub_foot_bkgrnd() {
		return sub_foot_bkgrnd;
	}

	public void setSub_foot_bkgrnd(String sub_foot_bkgrnd) {
		this.sub_foot_bkgrnd = sub_foot_bkgrnd;
	}

	public String getRec_msg_buble_e() {
		return rec_msg_buble_e;
	}

	public void setRec_msg_buble_e(String rec_msg_buble_e) {
		this.rec_msg_buble_e = rec_msg_buble_e;
	}

	public String getSnt_msg_bubble_f() {
		return snt_msg_bubble_f;
	}

	public void setSnt_msg_bubble_f(String snt_msg_bubble_f) {
		this.snt_msg_bubble_f = snt_msg_bubble_f;
	}

	public String getSub_foot_cur_sel_bg() {
		return sub_foot_cur_sel_bg;
	}

	public void setSub_foot_cur_sel_bg(String sub_foot_cur_sel_bg) {
		this.sub_foot_cur_sel_bg = sub_foot_cur_sel_bg;
	}

	public String getSub_foot_tx_active() {
		return sub_foot_tx_active;
	}

	public void setSub_foot_tx_active(String sub_foot_tx_active) {
		this.sub_foot_tx_active = sub_foot_tx_active;
	}

	public String getSend_butt() {
		return send_butt;
	}

	public void setSend_butt(String send_butt) {
		this.send_butt = send_butt;
	}

	public String getFoot_ico() {
		return foot_ico;
	}

	public void setFoot_ico(String foot_ico) {
		this.foot_ico = foot_ico;
	}

	public String getSent_msg_txt_a1() {
		return sent_msg_txt_a1;
	}

	public void setSent_msg_txt_a1(String sent_msg_txt_a1) {
		this.sent_msg_txt_a1 = sent_msg_txt_a1;
	}

	public String getSubfooter_text() {
		return subfooter_text;
	}

	public void setSubfooter_text(String subfooter_text) {
		this.subfooter_text = subfooter_text;
	}

	/**
	 * Returns the same public field that callers can also write directly; no other member of this
	 * class reads or changes it.
	 */
	public boolean isCameraThemeActivated() {
		return cameraThemeActivated;
	}

	public void setCameraThemeActivated(boolean cameraThemeActivated) {
		this.cameraThemeActivated = cameraThemeActivated;
	}

	public String getThemeid() {
		return themeid;
	}

	/**
	 * Changes only the id. The poke local paths keep the value copied from themeid during
	 * initThemeContainer, and rawdata still holds the old JSON text.
	 */
	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}

	public String getThemename() {
		return themename;
	}

	public void setThemename(String themename) {
		this.themename = themename;
	}

	public String getTheme_image_port_server_path() {
		return theme_image_port_server_path;
	}

	public void setTheme_image_port_server_path(
			String theme_image_port_server_path) {
		this.theme_image_port_server_path = theme_image_port_server_path;
	}

	/**
	 * Stays null unless setTheme_image_port_local_path is called, since initThemeContainer fills
	 * only the server path.
	 */
	public String getTheme_image_port_local_path() {
		return theme_image_port_local_path;
	}

	public void setTheme_image_port_local_path(
			String theme_image_port_local_path) {
		this.theme_image_port_local_path = theme_image_port_local_path;
	}

	public String getPoke_rec_server_path() {
		return poke_rec_server_path;
	}

	public void setPoke_rec_server_path(String poke_rec_server_path) {
		this.poke_rec_server_path = poke_rec_server_path;
	}

	/**
	 * After initThemeContainer this equals themeid itself, not a file path built from it: JSON
	 * with "themeid":"t1" yields "t1" here and from getPoke_send_local_path.
	 */
	public String getPoke_rec_local_path() {
		return poke_rec_local_path;
	}

	/**
	 * Sets only the received path; the send path keeps its own value. Both are overwritten with
	 * themeid by the next initThemeContainer call.
	 */
	public void setPoke_rec_local_path(String poke_rec_local_path) {
		this.poke_rec_local_path = poke_rec_local_path;
	}

	public String getPoke_send_server_path() {
		return poke_send_server_path;
	}

	public void setPoke_send_server_path(String poke_send_server_path) {
		this.poke_send_server_path = poke_send_server_path;
	}

	public String getPoke_send_local_path() {
		return poke_send_local_path;
	}

	public void setPoke_send_local_path(String poke_send_local_path) {
		this.poke_send_local_path = poke_send_local_path;
	}

	public String getThemestatus() {
		return themestatus;
	}

	public void setThemestatus(String themestatus) {
		this.themestatus = themestatus;
	}

	public String getPaidstatus() {
		return paidstatus;
	}

	public void setPaidstatus(String paidstatus) {
		this.paidstatus = paidstatus;
	}

	public String getPoke_audio_server_path() {
		return poke_audio_server_path;
	}

	public void setPoke_audio_server_path(String poke_audio_server_path) {
		this.poke_audio_server_path = poke_audio_server_path;
	}

	public String getUsername_last_seen_a() {
		return username_last_seen_a;
	}

	public void setUsername_last_seen_a(String username_last_seen_a) {
		this.username_last_seen_a = username_last_seen_a;
	}

	/**
	 * Returns the JSON text captured at the last initThemeContainer or setRawdata call. Setters on
	 * single fields do not update it, so it can disagree with the getters.
	 */
	public String getRawdata() {
		return rawdata;
	}

	/**
	 * Replaces the stored text without reparsing it, so no other field changes.
	 */
	public void setRawdata(String rawdata) {
		this.rawdata = rawdata;
	}

	public String getChat_bgclr() {
		return chat_bgclr;
	}

	public void setChat_bgclr(String chat_bgclr) {
		this.chat_bgclr = chat_bgclr;
	}

	public String getHalf_headbgcolr() {
		return half_headbgcolr;
	}

	public void setHalf_headbgcolr(String half_headbgcolr) {
		this.half_headbgcolr = half_headbgcolr;
	}

	public String getHalf_headtxtcolr() {
		return half_headtxtcolr;
	}

	public void setHalf_headtxtcolr(String half_headtxtcolr) {
		this.half_headtxtcolr = half_headtxtcolr;
	}

	public String getHalf_head_ico_col() {
		return half_head_ico_col;
	}

	public void setHalf_head_ico_col(String half_head_ico_col) {
		this.half_head_ico_col = half_head_ico_col;
	}

	public String getTxtbox_txtcolr() {
		return txtbox_txtcolr;
	}

	public void setTxtbox_txtcolr(String txtbox_txtcolr) {
		this.txtbox_txtcolr = txtbox_txtcolr;
	}

	public String getPopup_body_icon_colr() {
		return popup_body_icon_colr;
	}

	public void setPopup_body_icon_colr(String popup_body_icon_colr) {
		this.popup_body_icon_colr = popup_body_icon_colr;
	}

	/**
	 * Like every value here, returned as the exact string stored, with no parsing or format check.
	 */
	public String getPopup_body_icon_bgcolr() {
		return popup_body_icon_bgcolr;
	}

	public void setPopup_body_icon_bgcolr(String popup_body_icon_bgcolr) {
		this.popup_body_icon_bgcolr = popup_body_icon_bgcolr;
	}

}
