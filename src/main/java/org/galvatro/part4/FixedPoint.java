package org.galvatro.part4;

final class FixedPoint {
  private static final long[] sinTable;
  private static final long[] cosTable;

  private FixedPoint() {
  }

  public static long toFixed(long aLong) {
    if (aLong > 922337203685477L) {
      throw new RuntimeException("Integer too large.");
    }
    return aLong * 10000;
  }

  public static long fromParts(long aLong1, long aLong2) {
    if (aLong1 > 922337203685477L) {
      throw new RuntimeException("Integer too large.");
    } else if (aLong2 > 9999) {
      throw new RuntimeException("Fraction too large.");
    } else {
      return aLong1 * 10000 + aLong2;
    }
  }

  public static long integerPart(long aLong) {
    return aLong / 10000;
  }

  static {
    sinTable = new long[] { 0, 173, 342, 500, 643, 766, 866, 940, 985, 1000 };
    cosTable = new long[] { 1000, 985, 940, 866, 766, 643, 500, 342, 173, 0 };
  }
}
