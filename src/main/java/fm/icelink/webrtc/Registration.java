/*
 * Holds a codec's registration settings as plain mutable properties: clock rate, encoding name, a
 * preferred flag and a static payload type. The constructor sets nothing, so fields read as 0,
 * null and false until their setters are called.
 */
package fm.icelink.webrtc;

abstract class Registration {

    private int _clockRate;
    private String _encodingName;
    private boolean _preferred;
    private int _staticPayloadType;

    protected Registration() {
    }

    public int getClockRate() {
        return _clockRate;
    }

    public String getEncodingName() {
        return _encodingName;
    }

    public boolean getPreferred() {
        return _preferred;
    }

    public int getStaticPayloadType() {
        return _staticPayloadType;
    }

    public void setClockRate(int value) {
        _clockRate = value;
    }

    public void setEncodingName(String value) {
        _encodingName = value;
    }

    public void setPreferred(boolean value) {
        _preferred = value;
    }

    public void setStaticPayloadType(int value) {
        _staticPayloadType = value;
    }
}
