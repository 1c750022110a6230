
package com.lanvebex.platform.model.itf.kwe;

/** Parameters of the business logic run on creation. */
public interface IBLParameters {
}
