/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.util.check;

/** The characters of a string. */
public class PirkaCheckerStringChars implements PirkaCheckerStringCharsIF {
    private static final long serialVersionUID = 1L;
    public static final PirkaCheckerStringChars MAIL = new PirkaCheckerStringChars(
        "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.@-_+");
    private final String chars;

    public PirkaCheckerStringChars(final String chars) {
        this.chars = chars;
    }

    public boolean contains(final char c) {
        return chars.indexOf(c) >= 0;
    }
}
