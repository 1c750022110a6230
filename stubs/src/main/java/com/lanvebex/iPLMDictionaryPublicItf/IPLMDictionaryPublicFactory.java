// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.iPLMDictionaryPublicItf;

import com.lanvebex.platform.model.services.MdDictionaryServices;

public class IPLMDictionaryPublicFactory {
  public IPLMDictionaryPublicItf getDictionary() {
    return MdDictionaryServices.getDictionaryServices();
  }
}
