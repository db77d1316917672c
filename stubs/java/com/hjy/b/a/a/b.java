// Stand-in for the hjy download library's progress listener under its obfuscated name
// (com.hjy.b.a.a.b, not served), as DocDetailActivity implements it.
package com.hjy.b.a.a;

import com.hjy.b.a.e;

public interface b {
    /**
     * Called only when the total size is known.
     */
    void a(e task, long currentSize, long totalSize);
}
