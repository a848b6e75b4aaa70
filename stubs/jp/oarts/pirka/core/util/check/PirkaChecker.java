/* Stand-in for the web framework. */
package jp.oarts.pirka.core.util.check;

/** Base of the checks that pass an empty value. */
public abstract class PirkaChecker implements Checker {
	/** Fails on an empty value. */
	public static final Checker required = value -> !value.isEmpty();

	public boolean check(String value) {
		return value.isEmpty() || test(value);
	}

	protected abstract boolean test(String value);
}
