/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.util.check;

/** Base of the checks that pass an empty value. */
public abstract class PirkaChecker implements Checker {
    private static final long serialVersionUID = 1L;

    /** Fails on an empty value. */
    public static final Checker required = value -> !value.isEmpty();

    public boolean check(final String value) {
        return value.isEmpty() || test(value);
    }

    protected abstract boolean test(String value);
}
