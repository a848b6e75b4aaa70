/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.util.check;

import java.io.Serializable;

/** A set of characters. */
public interface PirkaCheckerStringCharsIF extends Serializable {
    boolean contains(char c);
}
