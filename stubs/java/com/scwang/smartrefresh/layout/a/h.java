// Stand-in for the pull-to-refresh library's layout interface under its obfuscated name
// (com.scwang.smartrefresh.layout.a.h, not served); SmartRefreshLayout implements it.
package com.scwang.smartrefresh.layout.a;

public interface h {
}
