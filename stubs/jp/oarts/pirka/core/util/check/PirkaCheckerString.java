/* Stand-in for the web framework. */
package jp.oarts.pirka.core.util.check;

/** Passes when every character is in one of the sets. */
public class PirkaCheckerString extends PirkaChecker {
	private final PirkaCheckerStringCharsIF[] sets;

	public PirkaCheckerString(PirkaCheckerStringCharsIF[] sets) {
		this.sets = sets;
	}

	protected boolean test(String value) {
		return value.chars().allMatch(c -> java.util.Arrays.stream(sets).anyMatch(s -> s.contains((char) c)));
	}
}
