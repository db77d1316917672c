// Stand-in for the PDF viewer (com.github.barteksc.pdfviewer.PDFView, not served); a renderer is not
// rebuilt. It shows one page, the default page, as a picture drawn by Android's PdfRenderer, and
// tells the listener that page and the page count; where PdfRenderer cannot open the file it shows
// nothing. The single-letter names are the ones DocDetailActivity calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.a.d;

import java.io.File;
import java.io.IOException;

public class PDFView extends ImageView {

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Starts the set-up of a document from a file; a() on the result loads it.
     */
    public Configurator a(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private d listener;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * The page shown, 0-based.
         */
        public Configurator a(int page) {
            this.defaultPage = page;
            return this;
        }

        public Configurator a(d listener) {
            this.listener = listener;
            return this;
        }

        public void a() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            try {
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(fd);
                try {
                    int pageCount = renderer.getPageCount();
                    int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
                    if (pageCount > 0) {
                        PdfRenderer.Page pdfPage = renderer.openPage(page);
                        Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth(), pdfPage.getHeight(), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pdfPage.close();
                        setImageBitmap(bitmap);
                    }
                    if (listener != null) {
                        listener.a(page, pageCount);
                    }
                } finally {
                    renderer.close();
                }
            } catch (IOException | RuntimeException e) {
                // Not a readable PDF (or, on the JVM host, no PdfRenderer): nothing is shown and the
                // listener is not called.
                Log.w("PDFView", "cannot open " + file, e);
            }
        }
    }
}
