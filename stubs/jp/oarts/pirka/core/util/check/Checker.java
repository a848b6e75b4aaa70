/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.util.check;

import java.io.Serializable;

/** A check of one field value. */
public interface Checker extends Serializable {
    boolean check(String value);
}
