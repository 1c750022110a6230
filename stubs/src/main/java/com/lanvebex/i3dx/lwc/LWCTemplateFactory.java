// Stand-in for the PLM server's API: a plain in-memory replacement, not the server.
package com.lanvebex.i3dx.lwc;

import com.lanvebex.knowledge_itfs.IPLMKweFactory;

public class LWCTemplateFactory implements IPLMKweFactory {
}
