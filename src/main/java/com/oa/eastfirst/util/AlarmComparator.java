/*
 * Orders AlarmInfo objects by their mId, read as a decimal integer, in ascending order;
 * AlarmListManager uses it to sort its alarm list.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.entity.AlarmInfo;

import java.util.Comparator;

class AlarmComparator implements Comparator {
	final AlarmListManager outer;

	AlarmComparator(AlarmListManager manager) {
		super();
		outer = manager;
	}

	@Override
	public int compare(Object object, Object object1) {
		return compareById((AlarmInfo) object, (AlarmInfo) object1);
	}

	public int compareById(AlarmInfo alarm1, AlarmInfo alarm2) {
		// Integer.parseInt throws NumberFormatException if an mId is not a decimal integer, so
		// every id must be numeric before sorting.
		int id1 = Integer.parseInt(alarm1.mId);
		int id2 = Integer.parseInt(alarm2.mId);
		return id1 - id2;
	}
}
