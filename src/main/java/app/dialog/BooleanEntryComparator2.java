/*
 * Orders Map.Entry objects by their Boolean values: false before true when ascending, and the
 * reverse otherwise, because the operands swap. A non-Boolean value fails the cast.
 */
package app.dialog;

import java.util.Comparator;
import java.util.Map;

class BooleanEntryComparator2 implements Comparator {
	final boolean ascending;

	BooleanEntryComparator2(RewardDialog rewardDialog, boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Map.Entry e1 = (Map.Entry) o1;
		Map.Entry e2 = (Map.Entry) o2;
		if (ascending)
			return ((Boolean) e1.getValue()).compareTo((Boolean) e2.getValue());
		else
			return ((Boolean) e2.getValue()).compareTo((Boolean) e1.getValue());
	}

}
