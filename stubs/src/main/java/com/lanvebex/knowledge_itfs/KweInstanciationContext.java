// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.knowledge_itfs;

/** What the knowledge engine hands a creation delegate beside the type: the proxy, if any. */
public class KweInstanciationContext {
  private final IKweInstance proxy;

  public KweInstanciationContext(IKweInstance proxy) {
    this.proxy = proxy;
  }

  public IKweInstance retrieveProxy() {
    return proxy;
  }
}
