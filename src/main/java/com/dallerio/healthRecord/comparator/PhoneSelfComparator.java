/*
 * Implements Comparable over PhoneSelf, with a compareTo that reports every pair as equal.
 */
package com.dallerio.healthRecord.comparator;

import com.dallerio.healthRecord.bean.PhoneSelf;

public class PhoneSelfComparator implements Comparable<PhoneSelf>{

	@Override
	public int compareTo(PhoneSelf another) {
		return 0;
	}

}
