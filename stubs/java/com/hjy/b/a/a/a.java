// Stand-in for the hjy download library's completion listener under its obfuscated name
// (com.hjy.b.a.a.a, not served), as DocDetailActivity implements it.
package com.hjy.b.a.a;

import com.hjy.b.a.e;

import java.io.File;

public interface a {
    /**
     * The download failed.
     */
    void a(e task, int errorCode, String errorMessage);

    /**
     * The download is saved in file.
     */
    void a(e task, File file);
}
