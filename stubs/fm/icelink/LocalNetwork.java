// Stand-in for part of the IceLink library (fm.icelink) of the WebRTC call SDK, which no registry
// serves. Only the members this project calls, written from those callers.
package fm.icelink;

/** Facts about IP addresses. */
public class LocalNetwork {
    /** IPv6 for text with a colon, IPv4 for a dotted quad, otherwise null (e.g. a host name). */
    public static AddressType getAddressType(String ipAddress) {
        if (ipAddress == null) {
            return null;
        }
        if (ipAddress.indexOf(':') >= 0) {
            return AddressType.IPv6;
        }
        return ipAddress.matches("\\d{1,3}(\\.\\d{1,3}){3}") ? AddressType.IPv4 : null;
    }
}
