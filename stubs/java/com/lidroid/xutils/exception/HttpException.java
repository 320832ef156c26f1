package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils (com.lidroid.xutils, not served by any registry): the error a failed
 * request reports, with the HTTP status when the server answered (0 when it did not).
 */
public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
