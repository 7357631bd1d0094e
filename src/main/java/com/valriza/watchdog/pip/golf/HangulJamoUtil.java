/*
 * Replaces chosen Hangul syllables with their initial consonants from jamoChars. convertWithFlags
 * lowercases the text and flags each position where the second string holds one of the listed
 * consonants. It then passes both to toInitialJamo. A flagged position that holds a precomposed
 * syllable is reduced to its initial consonant; every other character is copied unchanged.
 */
package com.valriza.watchdog.pip.golf;

public class HangulJamoUtil {

	// Hangul initial consonants (choseong) in compatibility jamo form
	public static final char[] jamoChars = {
		0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139,
		0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147,
		0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d,
		0x314e
	};

	public char parseHexChar(String strHex) {
		return (char) Integer.parseInt(strHex, 16);
	}

	public char charFromCode(int code) {
		// Round-trips the code through a hex string; codes from toCodes lie between 0 and 0xFFFF
		// and come back as the same char.
		return parseHexChar(toHexString(code));
	}

	private String toHexString(int theInt) {
		return Long.toHexString(theInt);
	}

	public int codeOf(char c) {
		return (int) c;
	}

	public int[] toCodes(String str) {
		int[] codes = null;

		if (str != null) {
			codes = new int[str.length()];
			for (int i = 0; i < str.length(); ++i) {
				codes[i] = codeOf(str.charAt(i));
			}
		}

		return codes;
	}

	/**
	 * A null input returns null; otherwise each position is true only if that character equals one
	 * of the 19 jamoChars.
	 */
	public boolean[] isJamoFlags(String _jamos) {

		boolean[] flags = null;

		if (_jamos == null) {
			flags = null;
		} else {
			flags = new boolean[_jamos.length()];

			for (int i = 0; i < _jamos.length(); ++i) {

				char ch = _jamos.charAt(i);
				boolean same = false;

				for (char jamo : jamoChars) {

					if (ch == jamo) {
						same = true;
						break;
					}
				}

				flags[i] = same;
			}
		}

		return flags;
	}

	public String toInitialJamo(String str, boolean[] isJamos) {

		StringBuffer buffer = new StringBuffer();

		String ret = null;

		int[] codes = toCodes(str);

		if (codes == null) {
			ret = null;
		} else {
			for (int i = 0; i < codes.length; i++) {
				int iCode = codes[i];

				// Positions past the end of the flags, or all positions when there are no flags,
				// are copied unchanged.
				if (isJamos == null || i > isJamos.length - 1) {
					buffer.append(charFromCode(iCode));
				} else {
					if (isJamos[i]) {

						// precomposed Hangul syllable: take its initial consonant
						if (0xAC00 <= iCode && iCode <= 0xd7a3) {
							// Each initial consonant covers 21 vowels × 28 finals = 588 codes. For
							// example, 0xB098 is 1176 past 0xAC00; 1176/28 = 42 and 42/21 = 2,
							// giving jamoChars[2] = 0x3134. The last syllable, 0xD7A3, gives index
							// 18, the final slot.
							int first = ((iCode - 0xAC00) / 28) / 21;
							buffer.append(jamoChars[first]);

						} else {
							buffer.append(charFromCode(iCode));
						}

					} else {
						buffer.append(charFromCode(iCode));
					}

				}
			}

			ret = buffer.toString();
		}

		return ret;
	}

	public String convertWithFlags(String str, String jamos) {

		String ret = null;

		if (str == null) {
			ret = null;
		} else {
			// Lowercasing only changes cased letters; Hangul syllables pass through untouched.
			str = str.toLowerCase();
			ret = toInitialJamo(str, isJamoFlags(jamos));
		}

		return ret;
	}

}
