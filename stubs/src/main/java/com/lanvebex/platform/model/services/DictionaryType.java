// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweType;

import matrix.db.Context;

/** A type of the dictionary: a class, or an interface (an extension); a kind of itself and of its parents. */
public class DictionaryType implements IKweType, IPLMDictionaryPublicClassItf, IPLMDictionaryPublicInterfaceItf {
  private final String name;
  final String parent;
  final boolean isInterface;

  DictionaryType(String name, String parent, boolean isInterface) {
    this.name = name;
    this.parent = parent;
    this.isInterface = isInterface;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean isaKindOf(String type) {
    for (DictionaryType t = this; t != null; t = MdDictionaryServices.getDictionaryServices().getType(t.parent))
      if (t.name.equals(type))
        return true;
    return false;
  }

  @Override
  public boolean isaKindOf(IKweType type) {
    return type != null && isaKindOf(type.getName());
  }

  @Override
  public boolean isKindOf(Context context, String type) {
    return isaKindOf(type);
  }
}
