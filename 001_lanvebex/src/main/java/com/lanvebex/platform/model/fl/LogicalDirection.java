package com.lanvebex.platform.model.fl;

/**
 * Direction of a logical system type exposition, set in FLConstants.BaseLogSystemTypeExpositionInstance_Direction. The integer is the value stored in the attribute.
 */
public enum LogicalDirection {
  /**
   * The integers are what the attribute stores, so renumbering changes the meaning of values
   * already saved.
   */
  IN(1),
  OUT(2),
  INOUT(3);

  private final int integerValue;

  private LogicalDirection(int integerValue) {
    this.integerValue = integerValue;
  }

  public int getIntegerValue() {
    return integerValue;
  }
}//end of enum LogicalDirection
