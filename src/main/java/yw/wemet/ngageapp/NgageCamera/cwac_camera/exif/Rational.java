package yw.wemet.ngageapp.NgageCamera.cwac_camera.exif;

/**
 * An immutable class for describing rational numbers.
 * <p/>
 * Note that &frac12; and &frac24; are <strong>not</strong> equivalent.
 */
public class Rational {

    /**
     * Numerator and denominator are kept exactly as given, never reduced, so 2/4 stays 2/4.
     */
    private final long mNumerator;
    private final long mDenominator;

    /**
     * Creates a {@code Rational} given a numerator and a denominator.
     *
     * @param numerator   the dividend
     * @param denominator the divisor
     */
    public Rational(final long numerator, final long denominator) {
        mNumerator = numerator;
        // A zero denominator is accepted here; the fault only shows up when the value is used.
        mDenominator = denominator;
    }

    /**
     * Creates a {@code Rational} from an existing {@code Rational}.
     *
     * @param rational another {@code Rational}
     */
    public Rational(final Rational rational) {
        mNumerator = rational.mNumerator;
        mDenominator = rational.mDenominator;
    }

    /**
     * @return the numerator
     */
    public long getNumerator() {
        return mNumerator;
    }

    /**
     * @return the denominator.
     */
    public long getDenominator() {
        return mDenominator;
    }

    /**
     * Converts this {@code Rational} to a {@code double}.
     *
     * @return a {@code double} representation of this {@code Rational}
     */
    public double toDouble() {
        // Long numerator and denominator are divided as doubles, e.g. 1/3 gives about 0.333; a
        // zero denominator yields infinity or NaN rather than an exception.
        return (double) mNumerator / mDenominator;
    }

    /**
     * Indicates whether some other {@code Rational} has the same numerator and denominator
     * as this {@code Rational}. For example, &frac12; and &frac24; are <b>not</b> equal.
     *
     * @param obj the reference object with which to compare.
     * @return {@code true} if numerator and denominator both match those of the {@code obj}
     * argument; {@code false} otherwise.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Fields are compared as stored, so 1/2 and 2/4 are unequal; hashCode is not overridden to
        // match.
        if (obj instanceof Rational) {
            final Rational other = (Rational) obj;
            return mNumerator == other.mNumerator && mDenominator == other.mDenominator;
        }
        return false;
    }

    /**
     * Returns a string representation of this {@code Rational}, in the format {@code numerator/denominator}.
     *
     * @return a {@code String} representation of this {@code Rational}
     */
    @Override
    public String toString() {
        return mNumerator + "/" + mDenominator;
    }
}
