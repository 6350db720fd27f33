// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

import fm.Crypto;
import fm.Holder;

import java.util.Date;

/** Common part of messages and notifications: data (JSON or bytes), outcome and timestamp. */
public abstract class BaseMessage extends Extensible {
    private String dataJson;
    private byte[] dataBytes;
    private boolean successful;
    private String error;
    private Date timestamp;

    /** The data as JSON; bytes are given as a JSON string of their base64 form. */
    public String getDataJson() {
        if (dataJson == null && dataBytes != null) {
            dataJson = fm.Serializer.serializeString(Crypto.base64Encode(dataBytes));
        }
        return dataJson;
    }

    public void setDataJson(String value) throws Exception {
        if (value != null && !fm.Serializer.isValidJson(value)) {
            throw new Exception("The value is not valid JSON.");
        }
        dataJson = value;
        dataBytes = null;
        setIsDirty(true);
    }

    public byte[] getDataBytes() throws Exception {
        if (dataBytes == null && dataJson != null) {
            Holder<byte[]> holder = new Holder<byte[]>(null);
            if (Crypto.tryBase64Decode(fm.Serializer.deserializeString(dataJson), holder)) {
                dataBytes = holder.getValue();
            }
        }
        return dataBytes;
    }

    public void setDataBytes(byte[] value) {
        dataBytes = value;
        dataJson = null;
        setIsDirty(true);
    }

    public boolean getSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean value) {
        successful = value;
        setIsDirty(true);
    }

    public String getError() {
        return error;
    }

    public void setError(String value) {
        error = value;
        setIsDirty(true);
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date value) {
        timestamp = value;
        setIsDirty(true);
    }
}
