/*
 * Failure arguments for an unbind, exposing the records it concerned through the shared Extensible
 * helpers.
 */
package fm.websync;

public class UnbindFailureArgs extends BaseFailureArgs {
	public UnbindFailureArgs() {
		super();
	}

	public String getKey() {
		return Extensible.sharedGetKey(__records);
	}

	public String[] getKeys() {
		return Extensible.sharedGetKeys(__records);
	}

	public Record getRecord() {
		return Extensible.sharedGetRecord(__records);
	}

	public Record[] getRecords() {
		return Extensible.sharedGetRecords(__records);
	}

	/**
	 * Package-private; stays null until set within the package.
	 */
	Record[] __records;
}
