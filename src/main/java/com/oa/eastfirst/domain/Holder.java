package com.oa.eastfirst.domain;

/**
 * Whether the loading page shows its empty view (0) or not (1).
 */
public class Holder {
	public static int flag;
}
