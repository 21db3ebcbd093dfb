package com.torvatec.ifm.core.util;

public class FmConstances {
	public static final byte[] CRLF = { '\r', '\n' };
}
