/*
 * Counts the entries of a histogram held as key-to-count pairs and keeps three totals: all counts,
 * counts with keys above 16, and counts with keys above 700. summarize reads only the first array
 * element, and CountTotals.minus takes the difference of two such summaries field by field.
 */
package app.stats;

import android.util.SparseIntArray;

public abstract class HistogramSummary {

    public static class CountTotals {
        int total, beyond16, beyond700;
        public CountTotals(int total, int beyond16, int beyond700) {
            this.total = total;
            this.beyond16 = beyond16;
            this.beyond700 = beyond700;
        }
        /**
         * Returns a new object and leaves both inputs unchanged; fields can go negative when the
         * argument is larger.
         */
        public CountTotals minus(CountTotals totals) {
            return new CountTotals(total - totals.getTotal(),
                    beyond16 - totals.getBeyond16(),
                    beyond700 - totals.getBeyond700());
        }
        public int getBeyond700() { return beyond700; }
        public int getBeyond16() { return beyond16; }
        public int getTotal() { return total; }
    }

    /**
     * Keys are compared strictly, so a key of 16 or 700 is not counted as beyond. Counts above 700
     * are also counted above 16. For {5:3, 20:2, 800:1} the result is total 6, beyond16 3 and
     * beyond700 1. A null histogram or a null first element gives all zeros.
     */
    public static CountTotals summarize(SparseIntArray[] histogram) {
        int total = 0, beyond16 = 0, beyond700 = 0;
        if (histogram != null && histogram[0] != null) {
            SparseIntArray single = histogram[0];
            for (int i = 0; i < single.size(); i++) {
                int key = single.keyAt(i), value = single.valueAt(i);
                total += value;
                if (key > 700) beyond700 += value;
                if (key > 16) beyond16 += value;
            }
        }
        return new CountTotals(total, beyond16, beyond700);
    }
}
