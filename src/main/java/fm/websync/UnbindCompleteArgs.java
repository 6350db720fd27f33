/*
 * Completion arguments for an unbind; getForced reads the package-set __forced flag.
 */
package fm.websync;

public class UnbindCompleteArgs extends BaseCompleteArgs {
	public UnbindCompleteArgs() {
		super();
	}

	public boolean getForced() {
		return __forced;
	}

	boolean __forced;
}
