/*
 * Stateless singleton with one helper, a percentage of progress.
 */
package yw.wemet.crypto.util;

/**
 * Small shared helpers of the crypto operations.
 */
public class CommonUtil {

    private static final CommonUtil INSTANCE = new CommonUtil();

    private CommonUtil() {
    }

    public static CommonUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Whole percent of done over total, rounded down; callers make sure total is above zero.
     */
    public long getProgressPercent(double done, long total) {
        // done is a double, so the fraction survives until the cast: done 1 and total 3 give 100/3
        // = 33.33, cut to 33.
        return (long) (done * 100 / total);
    }
}
