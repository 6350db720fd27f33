package yw.wemet.ngageapp.webservices;

/**
 * Thrown for any non-200 status or an I/O error during a request; the cause, where there is one,
 * is kept.
 */
public class HttpRequestException extends Exception {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3627488322096643159L;

	/**
	 * Instantiates a new http request exception.
	 */
	public HttpRequestException() {
	}

	/**
	 * Instantiates a new http request exception.
	 * 
	 * @param message
	 *            the message
	 * @param e
	 *            the e
	 */
	public HttpRequestException(String message, Throwable e) {
		super(message, e);
	}

	/**
	 * Instantiates a new http request exception.
	 * 
	 * @param detailMessage
	 *            the detail message
	 */
	public HttpRequestException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Instantiates a new http request exception.
	 * 
	 * @param throwable
	 *            the throwable
	 */
	public HttpRequestException(Throwable throwable) {
		super(throwable);
	}

}
