package yw.wemet.ngageapp.presenter.result;

/**
 * Response data container for presenter operations.
 * <p>
 * Implements the {@link OnSuccess}, {@link OnError}, and {@link OnException}
 * interfaces to provide a unified way to handle different result types.
 * This class stores various response state information for use in the view layer.
 *
 */
public class ResposeResult implements OnSuccess, OnError, OnException {

    /** Self XMPP ID information */
    private String selfXmppId;

    /** User ID data */
    private String userId;

    /** QR code data */
    private String qrCode;

    /** First general purpose string response */
    private String stringResponse1;

    /** The server's error message ("responce_msg") */
    private String errorMessage;

    // <editor-fold defaultstate="collapsed" desc="getter setter">
    /**
     * Gets the self XMPP ID.
     *
     * @return The self XMPP ID
     */
    public String getSelfXmppId() {
        // Null until setSelfXmppId is called; no default is assigned.
        return selfXmppId;
    }

    /**
     * Sets the self XMPP ID.
     *
     * @param selfXmppId The self XMPP ID to set
     */
    public void setSelfXmppId(String selfXmppId) {
        // Stored as given, with no validation or trimming.
        this.selfXmppId = selfXmppId;
    }

    /**
     * Gets the user ID.
     *
     * @return The user ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the user ID.
     *
     * @param userId The user ID to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gets the QR code.
     *
     * @return The QR code
     */
    public String getQrCode() {
        return qrCode;
    }

    /**
     * Sets the QR code.
     *
     * @param qrCode The QR code to set
     */
    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * Gets the first string response value.
     *
     * @return The first string response
     */
    public String getStringResponse1() {
        // Its meaning depends on the operation that filled it in; this class gives it none.
        return stringResponse1;
    }

    /**
     * Sets the first string response value.
     *
     * @param stringResponse1 The first string response to set
     */
    public void setStringResponse1(String stringResponse1) {
        // Because this class implements success, error and exception outcomes alike, the same
        // field may carry a success value or an error message.
        this.stringResponse1 = stringResponse1;
    }

    /**
     * Gets the server's error message.
     *
     * @return The error message
     */
    public String getErrorMessage() {
        // Set only on the error path, alongside the title in the first string response.
        return errorMessage;
    }

    /**
     * Sets the server's error message.
     *
     * @param errorMessage The error message to set
     */
    public void setErrorMessage(String errorMessage) {
        // Stored as given; null is allowed and simply clears the value.
        this.errorMessage = errorMessage;
    }
    // </editor-fold>

}
