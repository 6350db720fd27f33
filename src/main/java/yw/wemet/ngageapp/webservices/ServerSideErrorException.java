package yw.wemet.ngageapp.webservices;

/**
 * Declared on the stub methods. The parse path shown never throws it, but callers still have to
 * catch it.
 */
public class ServerSideErrorException extends Exception {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1695867318564096606L;

	/**
	 * Instantiates a new server side error exception.
	 */
	public ServerSideErrorException() {
	
	}

	/**
	 * Instantiates a new server side error exception.
	 * 
	 * @param detailMessage
	 *            the detail message
	 */
	public ServerSideErrorException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Instantiates a new server side error exception.
	 * 
	 * @param throwable
	 *            the throwable
	 */
	public ServerSideErrorException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Instantiates a new server side error exception.
	 * 
	 * @param detailMessage
	 *            the detail message
	 * @param throwable
	 *            the throwable
	 */
	public ServerSideErrorException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
}
