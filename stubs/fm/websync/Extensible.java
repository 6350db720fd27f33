// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.Dynamic;

/** Base of the WebSync types that carry extensions, plus shared array accessors. */
public abstract class Extensible extends Dynamic {
    private Extensions extensions = new Extensions();

    public Extensions getExtensions() {
        return extensions;
    }

    public void setExtensions(Extensions value) {
        extensions = value == null ? new Extensions() : value;
    }

    public String getExtensionValueJson(String name) {
        return extensions.getValueJson(name);
    }

    /** Stores valueJson under name; with validate, valueJson must parse as JSON. */
    public void setExtensionValueJson(String name, String valueJson, boolean validate) throws Exception {
        if (validate && valueJson != null && !fm.Serializer.isValidJson(valueJson)) {
            throw new Exception("The value is not valid JSON.");
        }
        extensions.setValueJson(name, valueJson);
        setIsDirty(true);
    }

    public static String sharedGetChannel(String[] channels) {
        return channels == null || channels.length == 0 ? null : channels[0];
    }

    public static String[] sharedGetChannels(String[] channels) {
        return channels;
    }

    public static String sharedGetKey(Record[] records) {
        return records == null || records.length == 0 ? null : records[0].getKey();
    }

    public static String[] sharedGetKeys(Record[] records) {
        if (records == null) {
            return null;
        }
        String[] keys = new String[records.length];
        for (int i = 0; i < records.length; i++) {
            keys[i] = records[i].getKey();
        }
        return keys;
    }

    public static Record sharedGetRecord(Record[] records) {
        return records == null || records.length == 0 ? null : records[0];
    }

    public static Record[] sharedGetRecords(Record[] records) {
        return records;
    }
}
