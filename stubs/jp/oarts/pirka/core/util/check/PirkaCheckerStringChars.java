/* Stand-in for the web framework. */
package jp.oarts.pirka.core.util.check;

public class PirkaCheckerStringChars implements PirkaCheckerStringCharsIF {
	public static final PirkaCheckerStringChars MAIL = new PirkaCheckerStringChars(
		"abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.@-_+");
	private final String chars;

	public PirkaCheckerStringChars(String chars) {
		this.chars = chars;
	}

	public boolean contains(char c) {
		return chars.indexOf(c) >= 0;
	}
}
