// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.platform.model.services;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The one type dictionary, read from the schema file plm-schema.txt: lines "class NAME [PARENT]"
 * or "interface NAME [PARENT]". An unknown type is a kind of nothing.
 */
public class MdDictionaryServices implements IKweDictionary, IPLMDictionaryPublicItf {
  private static final MdDictionaryServices DICTIONARY = new MdDictionaryServices();
  private final Map<String, DictionaryType> types = new HashMap<>();

  private MdDictionaryServices() {
    try (BufferedReader schema = new BufferedReader(new InputStreamReader(
        MdDictionaryServices.class.getResourceAsStream("/plm-schema.txt"), StandardCharsets.UTF_8))) {
      for (String line = schema.readLine(); line != null; line = schema.readLine()) {
        String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
        if (words.length >= 2)
          types.put(words[1], new DictionaryType(words[1], words.length > 2 ? words[2] : null,
              words[0].equals("interface")));
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public static MdDictionaryServices getDictionaryServices() {
    return DICTIONARY;
  }

  /** The type, or null when unknown. */
  public DictionaryType getType(String name) {
    return name == null ? null : types.get(name);
  }

  /** The topmost parent of the type; an unknown type is its own root. */
  public String getRootType(String name) {
    DictionaryType type = getType(name);
    while (type != null && getType(type.parent) != null)
      type = getType(type.parent);
    return type == null ? name : type.getName();
  }

  public boolean isKindOf(Context context, String type, String parent) throws MatrixException {
    return isKindOfType(context, type, parent);
  }

  @Override
  public boolean isKindOfType(Context context, String type, String parent) {
    DictionaryType t = getType(type);
    return t != null && t.isaKindOf(parent);
  }

  @Override
  public IKweType findType(Context context, String name) {
    return getType(name);
  }

  /** The class of that name; null for an interface or an unknown name. */
  @Override
  public IPLMDictionaryPublicClassItf getClass(Context context, String name) {
    DictionaryType type = getType(name);
    return type == null || type.isInterface ? null : type;
  }

  /** The interface of that name; null for a class or an unknown name. */
  @Override
  public IPLMDictionaryPublicInterfaceItf getInterface(Context context, String name) {
    DictionaryType type = getType(name);
    return type == null || !type.isInterface ? null : type;
  }
}
