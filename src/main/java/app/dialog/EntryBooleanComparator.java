/*
 * Orders Map.Entry objects by their Boolean values, either false-first or true-first depending on
 * the flag given at construction.
 */
package app.dialog;

import java.util.Comparator;

class EntryBooleanComparator implements Comparator {

    final boolean ascending;

    public int compare(Object obj, Object obj1) {
        java.util.Map.Entry entry = (java.util.Map.Entry) obj;
        java.util.Map.Entry entry1 = (java.util.Map.Entry) obj1;
        // Boolean.compareTo ranks false below true. Swapping the operands in the descending branch
        // puts true first. Entries that are not Map.Entry, or values that are not Boolean, throw
        // ClassCastException.
        if (ascending) {
            return ((Boolean) entry.getValue()).compareTo((Boolean) entry1.getValue());
        } else {
            return ((Boolean) entry1.getValue()).compareTo((Boolean) entry.getValue());
        }
    }

    /**
     * Only the direction flag is kept from the arguments.
     */
    EntryBooleanComparator(RewardedVideoDialog rewardedvideodialog, boolean flag) {
        ascending = flag;
    }
}
