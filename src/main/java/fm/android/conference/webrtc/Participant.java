/*
 * Holds one person who can be offered for or shown in a call. It keeps the name, user id, jid and
 * profile picture path, a selected flag toggled by list taps, an on-call flag, and an integer call
 * status.
 */
package fm.android.conference.webrtc;

/**
 * No equals is defined, so list lookups such as contains match only the same object.
 */
public class Participant {
    private String name;
    private String userId;
    private String profilePic;
    private String jid;
    /**
     * Toggled by row taps in ParticipantFragment; ParticipantAdapter paints selected rows gray.
     */
    private boolean selected = false;
	private boolean isOnCall = false;
	/**
	 * Stays 0 until set, for example to CallStatus.CALLING when Done is pressed.
	 */
	private int callStatus;
    
   
    
  
    /************ SETTERS AND GETTERS***********************************/
    public int getCallStatus() {
		return callStatus;
	}
	public void setCallStatus(int callStatus) {
		this.callStatus = callStatus;
	}
    public String getName() {
        return name;
    }   
    public void setName(String name) {
        this.name = name;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getProfilePic() {
        return profilePic;
    }
    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }
    public String getJid() {
        return jid;
    }
    public void setJid(String jid) {
        this.jid = jid;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
	public boolean isOnCall() {
		return isOnCall;
	}
	public void setOnCall(boolean isOnCall) {
		this.isOnCall = isOnCall;
	}
}
