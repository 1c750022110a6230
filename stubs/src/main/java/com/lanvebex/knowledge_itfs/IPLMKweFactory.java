// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.knowledge_itfs;

/** A factory of templates the creation services fill. */
public interface IPLMKweFactory {
}
