/* Stand-in for the web framework. */
package jp.oarts.pirka.core.util.check;

public interface PirkaCheckerStringCharsIF extends java.io.Serializable {
	boolean contains(char c);
}
