/*
 * Completion arguments for an unsubscribe; getForced reads the package-set __forced flag.
 */
package fm.websync;

public class UnsubscribeCompleteArgs extends BaseCompleteArgs {
	public UnsubscribeCompleteArgs() {
		super();
	}

	public boolean getForced() {
		return __forced;
	}

	boolean __forced;
}
