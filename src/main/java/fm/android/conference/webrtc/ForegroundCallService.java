/*
 * Declares an empty class with no fields, methods or supertype.
 */
package fm.android.conference.webrtc;

public class ForegroundCallService 
 {}
