package ir.obvevik.rahian.tools;

public class FormatHelper {

	/**
	 * Replaces the ASCII digits 0-9 with the Persian digits U+06F0-U+06F9 and leaves every other
	 * character as it is. A null text is returned as null.
	 */
	public static String toPersianNumber(String text) {
		if (text == null) {
			return null;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= '0' && chars[i] <= '9') {
				chars[i] = (char) ('\u06F0' + (chars[i] - '0'));
			}
		}
		return new String(chars);
	}
}
