/*
 * A mutable bean of string settings, where each getter returns null until its setter has run.
 * Every field is a package-private String, so values that look numeric or like flags, such as
 * grp_user_limit, forceupdate or app_burn, are kept as text, and their meaning is left to the code
 * that reads them.
 */
package yw.wemet.ngageapp;

public class AppSettingHelper {

	/**
	 * Package-private fields, so classes in this package can read or write them directly without
	 * the accessors.
	 */
	String asset_url ;
	String signal_server;
	String cloud_url;
	String session_key;
	String forceupdate;
	String media_link;
	String xmpp_server_live_android_group ;
	String xmpp_port_live_android  ;
	String api_link_live_android ;
	String xmpp_server_test_android ;
	String xmpp_server_test_android_group ;
	String xmpp_port_test_android  ;
	String api_link_test_android ;
	String asset_url_test ;
	String refferal_link ;
	String turn_password;
	String turn_username;
	String turn_server;
	String grp_user_limit;
	String brdcst_user_limit;
	String geo_fence;
	String audio_shorturl;
	String video_shorturl;
	String has_follow;
	String has_directory;
	String at;
	String vt;
	String info_url;
	String reward_url;
	String social_platform_change;
	String group_retrive;
	String is_featureadded;
	String shorturls;
	String e_Change;
	String serverIP;
	String app_burn;

	/**
	 * The accessors only get or set their field, with no parsing, trimming or null checks.
	 */
	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public String getE_Change() {
		 return e_Change;
	}

	public void setE_Change(String e_Change) {
		 this.e_Change = e_Change;
	}

	public String getXmpp_server_live_android_group() {
		return xmpp_server_live_android_group;
	}

	public void setXmpp_server_live_android_group(
			String xmpp_server_live_android_group) {
		this.xmpp_server_live_android_group = xmpp_server_live_android_group;
	}

	public String getXmpp_port_live_android() {
		return xmpp_port_live_android;
	}

	public void setXmpp_port_live_android(String xmpp_port_live_android) {
		this.xmpp_port_live_android = xmpp_port_live_android;
	}

	public String getApi_link_live_android() {
		return api_link_live_android;
	}

	public void setApi_link_live_android(String api_link_live_android) {
		this.api_link_live_android = api_link_live_android;
	}

	public String getAsset_url() {
		return asset_url;
	}

	public void setAsset_url(String asset_url) {
		this.asset_url = asset_url;
	}

	public String getXmpp_server_test_android() {
		return xmpp_server_test_android;
	}

	public void setXmpp_server_test_android(String xmpp_server_test_android) {
		this.xmpp_server_test_android = xmpp_server_test_android;
	}

	public String getXmpp_server_test_android_group() {
		return xmpp_server_test_android_group;
	}

	public void setXmpp_server_test_android_group(
			String xmpp_server_test_android_group) {
		this.xmpp_server_test_android_group = xmpp_server_test_android_group;
	}

	public String getXmpp_port_test_android() {
		return xmpp_port_test_android;
	}

	public void setXmpp_port_test_android(String xmpp_port_test_android) {
		this.xmpp_port_test_android = xmpp_port_test_android;
	}

	public String getApi_link_test_android() {
		return api_link_test_android;
	}

	public void setApi_link_test_android(String api_link_test_android) {
		this.api_link_test_android = api_link_test_android;
	}

	public String getAsset_url_test() {
		return asset_url_test;
	}

	public void setAsset_url_test(String asset_url_test) {
		this.asset_url_test = asset_url_test;
	}

	public String getCloud_url() {
		return cloud_url;
	}

	public void setCloud_url(String cloud_url) {
		this.cloud_url = cloud_url;
	}


	public String getRefferal_link() {
		return refferal_link;
	}

	public void setRefferal_link(String refferal_link) {
		this.refferal_link = refferal_link;
	}

	public String getTurn_password() {
		return turn_password;
	}

	public void setTurn_password(String turn_password) {
		this.turn_password = turn_password;
	}

	public String getTurn_server() {
		return turn_server;
	}

	public void setTurn_server(String turn_server) {
		this.turn_server = turn_server;
	}

	public void setTurn_username(String turn_username) {
		this.turn_username = turn_username;
	}

	public String getTurn_username() {
		return turn_username;
	}

	public String getSignal_server() {
		return signal_server;
	}

	public void setSignal_server(String signal_server) {
		this.signal_server = signal_server;
	}

	public String getSession_key() {
		return session_key;
	}

	public void setSession_key(String session_key) {
		this.session_key = session_key;
	}

	public String getForceupdate() {
		return forceupdate;
	}

	public void setForceupdate(String forceupdate) {
		this.forceupdate = forceupdate;
	}

	public String getMedia_link() {
		return media_link;
	}

	public void setMedia_link(String media_link) {
		this.media_link = media_link;
	}

	public String getShorturls() {
		return shorturls;
	}

	public void setShorturls(String shorturls) {
		this.shorturls = shorturls;
	}

	public String getGrp_user_limit() {
		return grp_user_limit;
	}

	public void setGrp_user_limit(String grp_user_limit) {
		this.grp_user_limit = grp_user_limit;
	}

	public String getBrdcst_user_limit() {
		return brdcst_user_limit;
	}

	public void setBrdcst_user_limit(String brdcst_user_limit) {
		this.brdcst_user_limit = brdcst_user_limit;
	}

	public String getGeo_fence() {
		return geo_fence;
	}

	public void setGeo_fence(String geo_fence) {
		this.geo_fence = geo_fence;
	}

	public String getAudio_shorturl() {
		return audio_shorturl;
	}

	public void setAudio_shorturl(String audio_shorturl) {
		this.audio_shorturl = audio_shorturl;
	}

	public String getVideo_shorturl() {
		return video_shorturl;
	}

	public void setVideo_shorturl(String video_shorturl) {
		this.video_shorturl = video_shorturl;
	}

	public String getHas_follow() {
		return has_follow;
	}

	public void setHas_follow(String has_follow) {
		this.has_follow = has_follow;
	}

	public String getHas_directory() {
		return has_directory;
	}

	public void setHas_directory(String has_directory) {
		this.has_directory = has_directory;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getVt() {
		return vt;
	}

	public void setVt(String vt) {
		this.vt = vt;
	}

	public String getInfo_url() {
		return info_url;
	}

	public void setInfo_url(String info_url) {
		this.info_url = info_url;
	}

	public String getReward_url() {
		return reward_url;
	}

	public void setReward_url(String reward_url) {
		this.reward_url = reward_url;
	}

	public String getSocial_platform_change() {
		return social_platform_change;
	}

	public void setSocial_platform_change(String social_platform_change) {
		this.social_platform_change = social_platform_change;
	}

	public String getGroup_retrive() {
		return group_retrive;
	}

	public void setGroup_retrive(String group_retrive) {
		this.group_retrive = group_retrive;
	}

	public String getIs_featureadded() {
		return is_featureadded;
	}

	public void setIs_featureadded(String is_featureadded) {
		this.is_featureadded = is_featureadded;
	}

	public String getApp_burn() {
		return app_burn;
	}

	public void setApp_burn(String app_burn) {
		this.app_burn = app_burn;
	}

}
