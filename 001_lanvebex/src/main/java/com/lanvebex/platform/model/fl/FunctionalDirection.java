package com.lanvebex.platform.model.fl;

/**
 * Direction of a functional flow exposition, set in FLConstants.BaseFctFlowExpositionInstance_Direction. The integer is the value stored in the attribute.
 */
public enum FunctionalDirection {
  /**
   * The integers are what the attribute stores, so renumbering changes the meaning of values
   * already saved.
   */
  IN(1),
  OUT(2),
  INOUT(3);

  private final int integerValue;

  private FunctionalDirection(int integerValue) {
    this.integerValue = integerValue;
  }

  public int getIntegerValue() {
    return integerValue;
  }
}//end of enum FunctionalDirection
