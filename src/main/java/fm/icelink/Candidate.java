package fm.icelink;

import fm.NullableInteger;
import fm.StringExtensions;

/**
 * An ICE transport address.
 * Every candidate has a `SdpCandidateAttribute`. The `SdpCandidateAttribute`
 * is the `a=candidate` attribute.
 */
public class Candidate
{
		/**
		 * These JSON helpers all delegate to Serializer, and the instance toJson at the bottom
		 * uses the same path.
		 */
		public static Candidate fromJson(String json) throws Exception { return Serializer.deserializeCandidate(json); }
		public static Candidate[] fromJsonMultiple(String json) throws Exception { return Serializer.deserializeCandidateArray(json); }
		public static CandidateMode modeFromJson(String json) throws Exception { return Serializer.deserializeCandidateMode(json); }
		public static String modeToJson(CandidateMode value) { return Serializer.serializeCandidateMode(value); }
		public static CandidateMode[] modesFromJsonMultiple(String json) throws Exception { return Serializer.deserializeCandidateModeArray(json); }
		public static String modesToJsonMultiple(CandidateMode[] value) { return Serializer.serializeCandidateModeArray(value); }
		public static String toJson(Candidate value) { return Serializer.serializeCandidate(value); }
		public static String toJsonMultiple(Candidate[] value) { return Serializer.serializeCandidateArray(value); }
		public static CandidateType typeFromJson(String json) throws Exception { return Serializer.deserializeCandidateType(json); }
		public static String typeToJson(CandidateType value) { return Serializer.serializeCandidateType(value); }
		public static CandidateType[] typesFromJsonMultiple(String json) throws Exception { return Serializer.deserializeCandidateTypeArray(json); }
		public static String typesToJsonMultiple(CandidateType[] value) { return Serializer.serializeCandidateTypeArray(value); }
    /**
     * The field starts as a non-null NullableInteger with no value, but the setter accepts null.
     */
    private NullableInteger _sdpMediaIndex = new NullableInteger();

        /**
         * Gets or sets the index of the `m` entry in the SDP
         * which the candidate applies to.
         * @return The candidate's SDP media index.
         */
        public NullableInteger getSdpMediaIndex() {
            return _sdpMediaIndex;
        }
        public void setSdpMediaIndex(NullableInteger value) {
            _sdpMediaIndex = value;
        }

    private String __sdpCandidateAttribute;

        /**
         * Gets or sets the candidate's `a=candidate` attribute.
         * The setter prepends `a=` if it is missing.
         * @return The candidate's SDP value.
         */
        public String getSdpCandidateAttribute() {
            return __sdpCandidateAttribute;
        }
        public void setSdpCandidateAttribute(String value) {
            // Ensures the stored value always carries the "a=" prefix. For example, "candidate:1 1
            // udp ..." is stored as "a=candidate:1 1 udp ...". A null value throws
            // NullPointerException.
            __sdpCandidateAttribute = !value.startsWith("a=") ? "a=" + value : value;
        }

    /**
     * Gets a value indicating whether
     * this candidate is a private (`Private`)
     * or public (`Public`) candidate.
     * If the candidate is a relay candidate, then
     * `Relay` is reported.
     * @return The candidate type.
     */
    public CandidateType getType() {
        // Matching is by substring, and "typ host" is checked first, so an attribute containing
        // several markers is reported by the first match in this order. Both srflx and prflx count
        // as Public.
        String sdpCandidateAttribute = getSdpCandidateAttribute();
        if (sdpCandidateAttribute != null) {
            if (StringExtensions.indexOf(sdpCandidateAttribute, "typ host") >= 0) {
                return CandidateType.Private;
            }
            else if (StringExtensions.indexOf(sdpCandidateAttribute, "typ srflx") >= 0 || StringExtensions.indexOf(sdpCandidateAttribute, "typ prflx") >= 0) {
                return CandidateType.Public;
            }
            else if (StringExtensions.indexOf(sdpCandidateAttribute, "typ relay") >= 0) {
                return CandidateType.Relay;
            }
        }

        // A null attribute, or one with no recognised "typ" marker, is reported as Private.
        return CandidateType.Private;
    }

    public String toJson() { return Candidate.toJson(this); }
}
