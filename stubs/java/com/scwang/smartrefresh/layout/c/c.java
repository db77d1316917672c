// Stand-in for the pull-to-refresh library's refresh listener under its obfuscated name
// (com.scwang.smartrefresh.layout.c.c, not served), as JobDetailFragment implements it.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.h;

public interface c {
    /**
     * The user pulled to refresh.
     */
    void a_(h layout);
}
