/*
 * Orders map entries by Boolean value, false before true when ascending and the reverse otherwise;
 * the dialog argument is not kept.
 */
package app.dialog;

import java.util.Comparator;
import java.util.Map;

class BooleanEntryComparator implements Comparator {
   private final boolean ascending;
   BooleanEntryComparator(EffectUnlockDialog effectUnlockDialog, boolean ascending) {
         this.ascending = ascending;
     }

   public int compare(Object o1, Object o2) {
      Map.Entry<String, Boolean> e0 =
        (Map.Entry<String, Boolean>)o1;
      Map.Entry<String, Boolean> e1 =
        (Map.Entry<String, Boolean>)o2;
      // Values must be non-null, since calling compareTo on a null value throws
      // NullPointerException.
      return ascending ? e0.getValue().compareTo(e1.getValue()) : e1.getValue().compareTo(e0.getValue());
   }
}
