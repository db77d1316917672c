/*
 * Shows a web page in a WebView under a toolbar title. The title and url come from the launching
 * intent's "title" and "url" extras and are saved in the instance state. Pages run with JavaScript
 * and DOM storage on; JS alerts become native dialogs and console output goes to logcat by level.
 * Downloads and links whose scheme is not file or http(s), other than about:blank, are passed to
 * KeyboardUtils.openUrl. Back first steps through the WebView history. Once history runs out, or
 * when the toolbar navigation is tapped, an activity started with from_launch opens the main or
 * quick-login screen based on the session, then finishes.
 */
package com.pritatra.easylife.ui.h5;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pritatra.easylife.R;
import com.pritatra.easylife.global.UserSession;
import com.pritatra.easylife.ui.ActivityNavigator;
import com.pritatra.easylife.ui.base.BaseActivity;
import com.pritatra.easylife.utils.KeyboardUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class BaseH5Activity extends BaseActivity
{

    protected String title;

    protected String url;

    /**
     * When true, leaving this screen opens either the main screen or quick login before finishing.
     */
    protected boolean fromLaunch;

    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @ViewInject(R.id.WebView_H5)
    private WebView webView;

    /**
     * Becomes true on the first finished load while loadError is false, and never goes back to
     * false here.
     */
    protected boolean pageLoaded = false;

    protected boolean loadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        fromLaunch = intent.getBooleanExtra("from_launch", false);
        // Saved values are read only when the intent has no url. A re-created activity normally
        // gets its original intent back, so the extras win.
        if (savedInstanceState != null && url == null)
        {
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
            fromLaunch = savedInstanceState.getBoolean("from_launch");
        }
        // initViews loads the url, so title, url and fromLaunch must be settled before this call.
        initViews();
    }

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same exit rule as onBackPressed once the history runs out.
                if (fromLaunch)
                {
                    if (UserSession.getInstance().isLoggedIn())
                    {
                        ActivityNavigator.openMain(BaseH5Activity.this);
                    } else
                    {
                        ActivityNavigator.openQuickLogin(BaseH5Activity.this);
                    }
                }
                finish();
            }
        });
        // Uses the detail string when the intent has no title or an empty one.
        if (!TextUtils.isEmpty(title))
        {
            titleView.setText(title);
        } else
        {
            titleView.setText(R.string.detail);
        }
        // Settings and clients are installed before loadUrl so the first page already uses them.
        initWebView();
        webView.loadUrl(url);
    }

    private void initWebView()
    {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        webView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength)
            {
                // Downloads are not handled inside the WebView; the URL goes to
                // KeyboardUtils.openUrl.
                KeyboardUtils.openUrl((Context) BaseH5Activity.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {

            @Override
            @Deprecated
            public void onConsoleMessage(String message, int lineNumber, String sourceID)
            {
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage)
            {
                // Maps console levels to logcat: DEBUG to d, LOG and TIP to i, WARNING to w, ERROR
                // to e. Returning true marks the message as handled.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.DEBUG)
                {
                    Log.d("BaseH5Activity", String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.LOG || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.TIP)
                {
                    Log.i("BaseH5Activity", String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING)
                {
                    Log.w("BaseH5Activity", String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
                } else if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR)
                {
                    Log.e("BaseH5Activity", String.format("%s -- From line %s of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
                }
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
                // The alert text goes into a dialog that cannot be cancelled. The page waits until
                // the button calls result.confirm(), and returning true tells the WebView the
                // alert is handled.
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseH5Activity.this);
                builder.setMessage(message);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        result.confirm();
                    }
                });
                builder.setCancelable(false).create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                Log.d("BankkaActivity", "onPageFinished");
                // Only the first finish without an error sets pageLoaded; later navigations leave
                // it true.
                if (!pageLoaded && !loadError)
                {
                    pageLoaded = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                Log.d("BankkaActivity", "onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("BankaError", "errorCode=" + errorCode + ",description=" + description + ",failingUrl=" + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // the default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                boolean intercept = false;
                // Example: a "tel:" link has scheme tel, so it is sent to openUrl and true stops
                // the WebView from loading it. An https page starts with "http" and loads in the
                // WebView.
                if (!Uri.parse(url).getScheme().startsWith("file")
                        && !Uri.parse(url).getScheme().startsWith("http")
                        && !"about:blank".equals(url))
                {
                    intercept = true;
                    KeyboardUtils.openUrl((Context) BaseH5Activity.this, url);
                }
                return intercept;
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back moves through the page history before it leaves the screen.
        if (webView.canGoBack())
        {
            webView.goBack();
        } else
        {
            if (fromLaunch)
            {
                if (UserSession.getInstance().isLoggedIn())
                {
                    ActivityNavigator.openMain(BaseH5Activity.this);
                } else
                {
                    ActivityNavigator.openQuickLogin(BaseH5Activity.this);
                }
            }
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the WebView's resources once the activity is gone; the view must not be used after
        // this.
        webView.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back.
        outState.putString("title", title);
        outState.putString("url", url);
        outState.putBoolean("from_launch", fromLaunch);
    }
}
