/*
 * Holds one audit record as a plain bean whose setters and getters store values with almost no
 * processing. Only fields marked @Expose are written when Gson runs with exclusion of unannotated
 * fields, and date goes out under the name "timestamp". The metadata, extra and device org.json
 * objects, plus filepath, localId, cryptoType and event, carry no @Expose and so travel separately
 * from that output. getDevice is the one accessor with work of its own: it fills the device object
 * with identifiers of the current phone and user each time it is read.
 */
package yw.wemet.ngageapp.audit;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import yw.wemet.ngageapp.util.MainApp;
import yw.wemet.ngageapp.util.UtilFunctions;

public class AuditData {
    String filepath;
    @Expose
    String receiver;
    @Expose
    String label_id;
    @Expose
    String c_name;
    @Expose
    String creator;
    @Expose
    String event_id;
    @Expose
    String packet_id;
    @Expose
    String app_id;
    @Expose
    String platform;
    /**
     * Stored as a long but serialized under the key "timestamp" rather than "date".
     */
    @Expose
    @SerializedName("timestamp")
    private long date;
    @Expose
    private String contentId;
    @Expose
    private String audit_id;
    @Expose
    private String contentType;
    /**
     * Plain org.json objects, not exposed to Gson, so callers read them through their getters.
     */
    JSONObject metadata,extra,device;
    @Expose
    String selfXmppId, ownerXmppId;
    /**
     * Not exposed, so it stays on the device and is absent from expose-only Gson output.
     */
    private String localId;

    private int cryptoType;
    Event event;

    public String getAudit_id() {
        return audit_id;
    }

    public void setAudit_id(String audit_id) {
        this.audit_id = audit_id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getPacket_id() {
        return packet_id;
    }

    public void setPacket_id(String packet_id) {
        this.packet_id = packet_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Stores the lower-cased form, so "PDF" becomes "pdf"; a null type throws NullPointerException
     * here, and lower-casing follows the default locale.
     */
    public void setContentType(String type) {
        this.contentType = type.toLowerCase();
    }

    public int getCryptoType() {
        return cryptoType;
    }

    public void setCryptoType(int cryptoType) {
        this.cryptoType = cryptoType;
    }

    public String getOwnerXmppId() {
        return ownerXmppId;
    }

    public void setOwnerXmppId(String ownerXmppId) {
        this.ownerXmppId = ownerXmppId;
    }

    public String getSelfXmppId() {
        return selfXmppId;
    }

    public void setSelfXmppId(String selfXmppId) {
        this.selfXmppId = selfXmppId;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }


    /**
     * Builds the device description on demand and refreshes its six keys on every call rather than
     * caching them.
     */
    public JSONObject getDevice() {
        try {
            // Only creates a new object when none exists, so an object passed to setDevice is
            // itself modified and keeps any extra keys it already had.
            if (device == null)
                device = new JSONObject();
            String deviceId = UtilFunctions.getDeviceId(MainApp.getInstance());
            device.put("deviceid",deviceId);
            device.put("brand",Build.BRAND);
            device.put("uid",UtilFunctions.getInstance().getUserId(MainApp.getInstance()));
            device.put("model",Build.MODEL);
            device.put("version",UtilFunctions.getInstance().getAndroidOsVersion());
            // This hard-coded "Android" lives inside the device object and is independent of the
            // platform field set through setPlatform.
            device.put("platform","Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    public void setDevice(JSONObject device) {
        this.device = device;
    }

    public JSONObject getMetadata() {
        return metadata;
    }

    public void setMetadata(JSONObject metadata) {
        this.metadata = metadata;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

}
