/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.util.check;

/** Passes when min <= length <= max. */
public class PirkaCheckerLength extends PirkaChecker {
    private static final long serialVersionUID = 1L;
    public static final int RANGE = 0;
    private final int[] range;

    public PirkaCheckerLength(final int type, final int[] range) {
        this.range = range;
    }

    protected boolean test(final String value) {
        return range[0] <= value.length() && value.length() <= range[1];
    }
}
