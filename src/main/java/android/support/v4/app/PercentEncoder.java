/*
 * URLEncoder does form encoding, so three replacements turn its output into RFC 3986 form. For
 * example, "a b*~" becomes "a%20b%2A~".
 */
package android.support.v4.app;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class PercentEncoder {

	/* RFC 3986 percent-encoding: all but letters, digits and "-._~" */
	public static String percentEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			throw new SignatureException(e);
		}
	}
}
