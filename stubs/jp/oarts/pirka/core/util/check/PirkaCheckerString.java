/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.util.check;

/** Passes when every character is in one of the sets. */
public class PirkaCheckerString extends PirkaChecker {
    private static final long serialVersionUID = 1L;
    private final PirkaCheckerStringCharsIF[] sets;

    public PirkaCheckerString(final PirkaCheckerStringCharsIF[] sets) {
        this.sets = sets;
    }

    protected boolean test(final String value) {
        for (char c : value.toCharArray()) {
            boolean found = false;
            for (PirkaCheckerStringCharsIF set : sets) {
                found |= set.contains(c);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }
}
