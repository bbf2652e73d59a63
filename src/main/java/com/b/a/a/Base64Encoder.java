/*
 * Encodes strings as standard Base64 text with '=' padding. encode turns the string into bytes
 * with the platform default charset and passes the whole array to encodeBytes. encodeBytes reads
 * each full 3-byte group as a 24-bit number, writes four 6-bit alphabet characters for it, then
 * pads a trailing one or two bytes. The static block fills the alphabet and a reverse table once,
 * before any call.
 */
package com.b.a.a;

public class Base64Encoder
{

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * Index 0-25 holds 'A'-'Z', 26-51 'a'-'z', 52-61 the digits, 62 '+' and 63 '/'.
	 */
	private static char[] ALPHABET = new char[64];
	private static byte[] DECODE_TABLE;

	static
	{

		int i,j;
		for (i = 'A', j = 0; i <= 'Z'; i++, j++)
			ALPHABET[j] = (char) i;

		for (i = 'a'; i <= 'z'; i++, j++)
			ALPHABET[j] = (char) i;
		for (i = '0'; i <= '9'; i++, j++)
			ALPHABET[j] = (char) i;

		// After the three loops j is 62, so these fill the last two slots.
		ALPHABET[j] = '+';
		ALPHABET[j + 1] = '/';

		// Every ASCII code starts at -1, then each alphabet character is set to its 6-bit index,
		// for example 'a' to 26.
		DECODE_TABLE = new byte[128];
		for (i = 0; i < DECODE_TABLE.length; i++)
			DECODE_TABLE[i] = -1;

		for (i = 0; i < 64; i++)
			DECODE_TABLE[ALPHABET[i]] = (byte) i;

	}

	public static String encode(String v)
	{
		byte[] value = v.getBytes();
		return new String(encodeBytes(value, 0, value.length));
	}
	
	/**
	 * Encodes a byte array into Base64 notation.
	 * 
	 * @param source
	 *            The data to convert
	 * @param off
	 *            Offset in array where conversion should begin
	 * @param len
	 *            Length of data to convert
	 */
	private static char[] encodeBytes(byte[] source, int off, int len)
	{
		int length3 = len / 3;
		// Rounds up to whole 4-character groups, padding included: len 4 gives ((4+2)/3)*4 = 8
		// characters.
		int lengthx4 = ((len + 2) / 3) * 4;

		char[] outBuff = new char[lengthx4];

		int inCursor = off;
		int outCursor = 0;
		int i = 0;
		int d = 0;
		int e = 0;

		for (i = 0; i < length3; i++)
		{
			// The & 0xff keeps negative bytes from sign-extending into the upper bits.
			int inBuff =
				(source[inCursor++] & 0xff) << 16
					| (source[inCursor++] & 0xff) << 8
					| (source[inCursor++] & 0xff);

			outBuff[outCursor++] = ALPHABET[(inBuff >>> 18) & 0x3f];
			outBuff[outCursor++] = ALPHABET[(inBuff >>> 12) & 0x3f];
			outBuff[outCursor++] = ALPHABET[(inBuff >>> 6) & 0x3f];
			outBuff[outCursor++] = ALPHABET[inBuff & 0x3f];
		}
		switch (len % 3)
		{
			// For one leftover byte, its top six bits come first, then its low two bits moved to
			// the top of an index. For byte 77: 77>>>2 = 19 gives 'T', (77<<4)&0x3f = 16 gives
			// 'Q', so the output is "TQ==".
			case 1:
				d = source[inCursor++] & 0xff;
				outBuff[outCursor++] = ALPHABET[(d >>> 2)];
				outBuff[outCursor++] = ALPHABET[((d << 4) & 0x3f)];
				outBuff[outCursor++] = '=';
				outBuff[outCursor++] = '=';
				break;

			// Two leftover bytes give 16 bits, spread over three characters and one pad.
			case 2:
				d = source[inCursor++] & 0xff;
				e = source[inCursor++] & 0xff;

				outBuff[outCursor++] = ALPHABET[(d >>> 2)];
				outBuff[outCursor++] = ALPHABET[(d << 4) & 0x3f | (e >>> 4)];
				outBuff[outCursor++] = ALPHABET[(e << 2) & 0x3f];
				outBuff[outCursor++] = '=';

				break;
		}

		return outBuff;
	}

}
