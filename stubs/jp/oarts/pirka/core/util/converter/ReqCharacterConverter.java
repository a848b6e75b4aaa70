/* Stand-in for the web framework, written from this program's calls alone. */
package jp.oarts.pirka.core.util.converter;

import java.io.Serializable;

/** Converts request text: ordinary form values and the text parts of multipart posts. */
public interface ReqCharacterConverter extends Serializable {
    String convertKanji(String str);

    String convertKanji(byte[] bytes);
}
