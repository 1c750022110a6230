// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.itf.nav;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;

import java.util.Hashtable;
import java.util.Set;

/** One connection to insert: its ends, extensions and attributes. */
public class NavBusConnectionWrapperInfo {
  private final INavBusObject from;
  private final INavBusObject to;
  private final Set<String> extensions;
  private final Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes;

  public NavBusConnectionWrapperInfo(INavBusObject from, INavBusObject to, Set<String> extensions,
      Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes) {
    this.from = from;
    this.to = to;
    this.extensions = extensions;
    this.attributes = attributes;
  }

  public INavBusObject getiConnectionFrom() {
    return from;
  }

  public INavBusObject getiConnectionTo() {
    return to;
  }

  public Set<String> getiExtensions() {
    return extensions;
  }

  public Hashtable<IPLMDictionaryPublicAttributeItf, Object> getiAttributes() {
    return attributes;
  }
}
