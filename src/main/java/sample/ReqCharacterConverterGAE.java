/*
 * Converts request text for the framework without re-encoding: strings pass through unchanged, and
 * byte arrays are decoded with the platform default charset.
 */
package sample;

import jp.oarts.pirka.core.util.converter.ReqCharacterConverter;

public class ReqCharacterConverterGAE implements ReqCharacterConverter {
	private static final long serialVersionUID = -3096784437785005652L;

	public String convertKanji(final String str) {
		return str;
	}

	public String convertKanji(final byte[] bytes) {
		return new String(bytes);
	}
}
