package com.lanvebex.platform.model.fl;

/**
 * Category of a functional flow, set in FLConstants.BaseFctFlow_Category. The integer is the value stored in the attribute.
 */
public enum FlowCategory {
  /**
   * The integers are what the attribute stores, so renumbering changes the meaning of values
   * already saved.
   */
  MATERIAL(1),
  ENERGY(2),
  INFORMATION(3);

  private final int integerValue;

  private FlowCategory(int integerValue) {
    this.integerValue = integerValue;
  }

  public int getIntegerValue() {
    return integerValue;
  }
}//end of enum FlowCategory
