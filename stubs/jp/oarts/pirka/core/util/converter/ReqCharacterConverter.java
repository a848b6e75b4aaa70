/* Stand-in for the web framework. */
package jp.oarts.pirka.core.util.converter;

public interface ReqCharacterConverter extends java.io.Serializable {
	String convertKanji(String str);

	String convertKanji(byte[] bytes);
}
