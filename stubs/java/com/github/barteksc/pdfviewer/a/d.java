// Stand-in for the PDF viewer's page change listener under its obfuscated name
// (com.github.barteksc.pdfviewer.a.d, not served), as DocDetailActivity implements it.
package com.github.barteksc.pdfviewer.a;

public interface d {
    /**
     * page is 0-based; pageCount is the number of pages in the document.
     */
    void a(int page, int pageCount);
}
