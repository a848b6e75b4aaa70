/* Stand-in for the web framework. */
package jp.oarts.pirka.core.util.check;

public interface Checker extends java.io.Serializable {
	boolean check(String value);
}
