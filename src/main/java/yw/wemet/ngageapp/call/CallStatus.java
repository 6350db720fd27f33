package yw.wemet.ngageapp.call;

/**
 * States of a call participant (Participant.setCallStatus). A participant not yet called has
 * status 0.
 */
public class CallStatus {

    /**
     * The participant has been picked and is being called.
     */
    public static final int CALLING = 1;
}
