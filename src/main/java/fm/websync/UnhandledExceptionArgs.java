package fm.websync;

/** 
 Provides data for the UnhandledException event.
 */
public class UnhandledExceptionArgs {
	/** 
	 The exception.
	 */
	Exception __exception;

	/**
	 * This is set within the package, and there is no public setter.
	 */
	public Exception getException() {
		return __exception;
	}

	/** 
	 Gets or sets a value indicating whether the unhandled exception has been handled.
	 */
	private boolean _handled;

	public boolean getHandled() {
		return _handled;
	}

	/**
	 * This flag can be set by any handler, and the last value written is the one that remains.
	 */
	public void setHandled(boolean value) {
		_handled = value;
	}

	/** 
	 Initializes an instance of the UnhandledExceptionArgs class.
	 */
	public UnhandledExceptionArgs() {
	}
}
