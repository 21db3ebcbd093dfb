/*
 * Shared byte constant: CRLF is the two-byte carriage return and line feed sequence.
 */
package com.torvatec.ifm.core.util;

public class FmConstants {
	public static final byte[] CRLF = { '\r', '\n' };
}
