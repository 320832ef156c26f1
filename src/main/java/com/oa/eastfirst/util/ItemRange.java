package com.oa.eastfirst.util;

/**
 * A run of wheel item indices: count items from first on.
 */
public class ItemRange {
	private final int first;
	private final int count;

	public ItemRange(int first, int count) {
		this.first = first;
		this.count = count;
	}

	public int getFirst() {
		return first;
	}

	public int getCount() {
		return count;
	}

	public boolean contains(int index) {
		return index >= first && index < first + count;
	}
}
