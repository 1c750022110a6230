// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf.kwe;

/** Parameters of the business logic run on creation. */
public interface IBLParameters {
}
