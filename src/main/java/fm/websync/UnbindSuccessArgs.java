/*
 * Success arguments for an unbind, exposing the forced flag and the records it affected.
 */
package fm.websync;

public class UnbindSuccessArgs extends BaseSuccessArgs {
	public UnbindSuccessArgs() {
		super();
	}

	public boolean getForced() {
		return __forced;
	}

	boolean __forced;

	/**
	 * The key and record getters all delegate to Extensible helpers over __records.
	 */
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

	Record[] __records;
}
