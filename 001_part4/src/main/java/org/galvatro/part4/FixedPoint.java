package org.galvatro.part4;

/*****************************************************************************
 * Static methods for handling of fixed-point values.
 */
final class FixedPoint
{
    private static final long[] sineTable =
        { 0, 173, 342, 500, 643, 766, 866, 940, 985, 1000 };

    private static final long[] cosineTable =
        { 1000, 985, 940, 866, 766, 643, 500, 342, 173, 0 };

    private FixedPoint() { }

    public static long fromWhole(long whole)
    {
        if (whole > 922337203685477L) throw new RuntimeException("Integer too large.");
        return whole * 10000;
    }

    public static long fromParts(long whole, long fraction)
    {
        if (whole > 922337203685477L) throw new RuntimeException("Integer too large.");
        if (fraction > 9999) throw new RuntimeException("Fraction too large.");
        return whole * 10000 + fraction;
    }

    public static long wholePart(long f)
    {
        return f / 10000;
    }

}
