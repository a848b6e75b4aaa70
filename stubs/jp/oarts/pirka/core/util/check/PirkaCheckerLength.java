/* Stand-in for the web framework. */
package jp.oarts.pirka.core.util.check;

/** RANGE: passes when min <= length <= max. */
public class PirkaCheckerLength extends PirkaChecker {
	public static final int RANGE = 0;
	private final int[] range;

	public PirkaCheckerLength(int type, int[] range) {
		this.range = range;
	}

	protected boolean test(String value) {
		return range[0] <= value.length() && value.length() <= range[1];
	}
}
