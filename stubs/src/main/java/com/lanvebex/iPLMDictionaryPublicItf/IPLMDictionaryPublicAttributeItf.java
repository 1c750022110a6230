// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.iPLMDictionaryPublicItf;

import matrix.db.Context;

public interface IPLMDictionaryPublicAttributeItf {
  /** The owner type's name, a dot and the attribute's name, e.g. RFLPLMFlowReference.V_Category. */
  String getFullName(Context context);
}
