/*
 * Converts integers to fixed-point longs with four decimal digits, value = integer * 10000 +
 * fraction, and converts back by truncating division.
 */
package org.galvatro.part4;

final class FixedPoint {
  private static final long[] sinTable;
  private static final long[] cosTable;

  private FixedPoint() {
  }

  public static long toFixed(long integer) {
    // 922337203685477 is Long.MAX_VALUE / 10000 rounded down, so the multiplication cannot
    // overflow for positive input.
    if (integer > 922337203685477L) {
      throw new RuntimeException("Integer too large.");
    }
    return integer * 10000;
  }

  public static long fromParts(long integer, long fraction) {
    if (integer > 922337203685477L) {
      throw new RuntimeException("Integer too large.");
    } else if (fraction > 9999) {
      throw new RuntimeException("Fraction too large.");
    } else {
      // fromParts(3, 25) gives 30025, read as 3.0025.
      return integer * 10000 + fraction;
    }
  }

  public static long integerPart(long value) {
    return value / 10000;
  }

  static {
    sinTable = new long[] { 0, 173, 342, 500, 643, 766, 866, 940, 985, 1000 };
    cosTable = new long[] { 1000, 985, 940, 866, 766, 643, 500, 342, 173, 0 };
  }
}
