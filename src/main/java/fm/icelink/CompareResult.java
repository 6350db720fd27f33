/*
 * Three-way comparison outcome in which each constant carries a fixed integer from 1 to 3, and a
 * static map turns that integer back into its constant.
 */
package fm.icelink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum CompareResult
{
   Equal(1),
   Negative(2),
   Positive(3);

   private final int value;
   private CompareResult(int value)
   {
      this.value = value;
   }

   private static final Map<Integer, CompareResult> lookup = new HashMap<Integer, CompareResult>();

   /**
    * Fills the map once, at class load, from every constant.
    */
   static
   {
      for (CompareResult val : EnumSet.allOf(CompareResult.class))
      {
         lookup.put(val.getAssignedValue(), val);
      }
   }

   /**
    * Returns null for any value other than 1, 2 or 3, for example 0.
    */
   public static CompareResult getByAssignedValue(int assignedValue)
   {
      return lookup.get(assignedValue);
   }

   public int getAssignedValue()
   {
      return value;
   }
}
