/*
 * Displays one document, passed in the intent or in saved state as "doc_info" with an optional
 * "doc_title". FileUtils maps the document's URL to a local file. If that file exists the document
 * is shown at once; otherwise a download starts immediately through the downloader returned by
 * c.a, with this activity passed as both trailing arguments. When a finished download is reported,
 * the file is copied to the local path and shown: PDFs in the PDF view, .txt, .xml and .html files
 * in the WebView through a file URL, and any other type as a tip. The download button restarts the
 * download after a failure, and the more button hands the local file to KeyboardUtils.openFile.
 */
package com.pritatra.easylife.ui.brand;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.a.d;
import com.hjy.b.a.a.a;
import com.hjy.b.a.a.b;
import com.hjy.b.a.c;
import com.hjy.b.a.e;
import com.pritatra.easylife.R;
import com.pritatra.easylife.data.entity.product.DocInfo;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.FileUtils;
import com.pritatra.easylife.utils.ImageUrlUtils;
import com.pritatra.easylife.utils.KeyboardUtils;
import com.pritatra.easylife.utils.StringUtils;
import com.pritatra.easylife.utils.ToastUtils;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_doc_detail)
public class DocDetailActivity extends BaseActivity implements d, a, b {

    @ViewInject(R.id.Toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @ViewInject(R.id.WebView_H5)
    private WebView webView;

    @ViewInject(R.id.LinearLayout_Download)
    private LinearLayout downloadLayout;

    @ViewInject(R.id.TextView_Name)
    private TextView nameView;

    @ViewInject(R.id.Button_Download)
    private Button downloadButton;

    @ViewInject(R.id.RelativeLayout_Progress)
    private RelativeLayout progressLayout;

    @ViewInject(R.id.TextView_Progress)
    private TextView progressText;

    @ViewInject(R.id.ProgressBar)
    private ProgressBar progressBar;

    @ViewInject(R.id.ImageView_Close)
    private ImageView closeButton;

    @ViewInject(R.id.pdfView)
    private PDFView pdfView;

    @ViewInject(R.id.ImageView_More)
    private ImageView moreButton;

    @ViewInject(R.id.TextView_Tips)
    private TextView tipsView;

    /**
     * Set in onCreate from the intent or saved state. Every view method reads its URL, so it must
     * be non-null before initViews runs.
     */
    private DocInfo docInfo;
    private String docTitle;

    /**
     * Case-insensitive suffix check on the URL, where a null URL counts as not viewable. PDFs also
     * match, but showDocument tests for .pdf first, so they never reach the WebView.
     */
    private boolean isWebViewableDoc(DocInfo docInfo) {
        String url = docInfo.getUrl();
        if (url != null) {
            String lowerCaseUrl = url.toLowerCase();
            return lowerCaseUrl.endsWith(".pdf") || lowerCaseUrl.endsWith(".txt") || lowerCaseUrl.endsWith(".xml") || lowerCaseUrl.endsWith(".html");
        }
        return false;
    }

    @Override
    public void a(int taskId, int progress) {

    }

    /**
     * Shows a retry toast and puts the download button back in place of the progress panel, so the
     * user can start again.
     */
    @Override
    public void a(e task, int errorCode, String errorMessage) {
        ToastUtils.showToast(this, "下载失败，请重试!");
        downloadButton.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(e task, long currentSize, long totalSize) {
        // Percentage from byte counts: 512 KB of 2048 KB gives 512*100/2048 = 25. The
        // multiplication is done in long, so large files do not overflow an int.
        int progress = (int) (currentSize * 100 / totalSize);
        progressBar.setProgress(progress);
        progressText.setText("下载中...(" + android.text.format.Formatter.formatFileSize(this, currentSize) + "/"
                + android.text.format.Formatter.formatFileSize(this, totalSize) + ")");
    }

    @Override
    public void a(e task, File destFile) {
        // Only a file that exists is used. It is copied to the path FileUtils.getDocFile derives
        // from the URL, shown from there, and the downloaded copy is marked for deletion when the
        // JVM exits.
        if (destFile.exists()) {
            FileUtils.copyFile(destFile, FileUtils.getDocFile(DocDetailActivity.this, docInfo.getUrl()));
            showDocument(docInfo);
            destFile.deleteOnExit();
        }
    }

    /**
     * When the local file is missing, this only hides the download panel and sets the title.
     * Example: a URL ending in .PDF is lowercased and opens in the PDF view, while .docx falls
     * through to the tip.
     */
    protected void showDocument(DocInfo docInfo) {
        downloadLayout.setVisibility(View.GONE);
        titleView.setText(docInfo.getName());
        File docFile = FileUtils.getDocFile(this, docInfo.getUrl());
        if (docFile.exists()) {
            tipsView.setVisibility(View.GONE);
            if (docInfo.getUrl().toLowerCase().endsWith(".pdf")) {
                pdfView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                pdfView.a(docFile).a(0).a(this).a();
            } else if (isWebViewableDoc(docInfo)) {
                pdfView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                String docUrl = "file://" + docFile.getAbsolutePath();
                webView.loadUrl(docUrl);
            } else {
                pdfView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swaps the download button for the progress panel before starting the download.
     */
    protected void showDownloading(DocInfo docInfo) {
        downloadButton.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        downloadDoc(docInfo);
    }

    /**
     * The task key is the decimal hash code of the full URL, so the same document always maps to
     * the same key. Progress is reset to 0 so a retry starts from an empty bar.
     */
    protected void downloadDoc(DocInfo docInfo) {
        String docUrl = ImageUrlUtils.getFullUrl(docInfo.getUrl());
        c downloader = c.a(DocDetailActivity.this);
        downloader.a(3, "" + docUrl.hashCode(), docUrl, this, this);
        progressBar.setProgress(0);
    }

    protected void closeDoc(DocInfo docInfo) {

    }

    protected void initViews() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
        }

        // The title from the intent shows first and is replaced by the document name once
        // showDocument runs.
        if (!StringUtils.isEmpty(docTitle)) {
            titleView.setText(docTitle);
        }

        File docFile = FileUtils.getDocFile(this, docInfo.getUrl());
        if (docFile.exists()) {
            downloadLayout.setVisibility(View.GONE);
            showDocument(docInfo);
        } else {
            tipsView.setVisibility(View.GONE);
            pdfView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
            // The size is shown as given with an M suffix; for example, 2.5 appears as (2.5M) in
            // the button label.
            String sizeText = "" + docInfo.getSize();
            nameView.setText(docInfo.getName());
            downloadButton.setText("下载 （" + sizeText + "M）");
            // The download starts right away without waiting for a tap. The button only matters
            // after a failure brings it back.
            showDownloading(docInfo);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.GONE);
                downloadDoc(docInfo);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDoc(docInfo);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is looked up again on each tap, so a download that finished after
                // initViews is picked up.
                File docFile = FileUtils.getDocFile(DocDetailActivity.this, docInfo.getUrl());
                KeyboardUtils.openFile(DocDetailActivity.this, docFile);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        docInfo = getIntent().getParcelableExtra("doc_info");
        docTitle = getIntent().getStringExtra("doc_title");
        // After recreation, saved state overrides both intent extras.
        if (savedInstanceState != null) {
            docInfo = savedInstanceState.getParcelable("doc_info");
            docTitle = savedInstanceState.getString("doc_title");
        }

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("doc_info", docInfo);
        outState.putString("doc_title", docTitle);
    }

}
