/*
 * Stand-in for the B4A StringUtils library, written for this project.
 */
package anywheresoftware.b4a.objects;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {
	public String EncodeUrl(String url, String charset) throws UnsupportedEncodingException {
		return URLEncoder.encode(url, charset);
	}
}
