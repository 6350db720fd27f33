// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** The parts of an RSA key, as big-endian unsigned byte arrays. */
public class RSAKey {
    private byte[] modulus;
    private byte[] publicExponent;
    private byte[] privateExponent;
    private byte[] prime1;
    private byte[] prime2;
    private byte[] exponent1;
    private byte[] exponent2;
    private byte[] coefficient;

    public byte[] getModulus() {
        return modulus;
    }

    public void setModulus(byte[] value) {
        modulus = value;
    }

    public byte[] getPublicExponent() {
        return publicExponent;
    }

    public void setPublicExponent(byte[] value) {
        publicExponent = value;
    }

    public byte[] getPrivateExponent() {
        return privateExponent;
    }

    public void setPrivateExponent(byte[] value) {
        privateExponent = value;
    }

    public byte[] getPrime1() {
        return prime1;
    }

    public void setPrime1(byte[] value) {
        prime1 = value;
    }

    public byte[] getPrime2() {
        return prime2;
    }

    public void setPrime2(byte[] value) {
        prime2 = value;
    }

    public byte[] getExponent1() {
        return exponent1;
    }

    public void setExponent1(byte[] value) {
        exponent1 = value;
    }

    public byte[] getExponent2() {
        return exponent2;
    }

    public void setExponent2(byte[] value) {
        exponent2 = value;
    }

    public byte[] getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(byte[] value) {
        coefficient = value;
    }
}
