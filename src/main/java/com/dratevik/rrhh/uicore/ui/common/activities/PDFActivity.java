/*
 * Shows a PDF inside a WebView through the Google Docs viewer. It takes the document address and
 * the toolbar title from the pdf and title query parameters of the launching intent's data URI. It
 * supplies no fragment, so BaseActivity adds nothing to the container, and its presenter and
 * bottom button hooks do nothing.
 */
package com.dratevik.rrhh.uicore.ui.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.dratevik.rrhh.uicore.R;

public class PDFActivity extends ToolBarBaseActivity {

    private WebView webView;
    private String pdfEmbed;
    private String title;

    @Override
    protected String getToolbarTitle() {
        return title;
    }

    @Override
    protected Boolean getToolbarImg() {
        return null;
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected Fragment createFragment() {
        return null;
    }

    @Override
    protected int getBaseLayout() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void setViewPresenter() {

    }

    @Override
    protected void setButtonBottom() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The parameters are read before super.onCreate so that title is already set if the
        // inherited setup calls getToolbarTitle. An intent without data leaves uri null, so
        // getQueryParameter throws NullPointerException.
        final Intent intent = getIntent();
        final Uri uri = intent.getData();
        pdfEmbed = uri.getQueryParameter("pdf");
        title = uri.getQueryParameter("title");

        super.onCreate(savedInstanceState);

        // The document address is passed encoded as a single query parameter of the viewer
        String url = "https://docs.google.com/viewer?&url=" + Uri.encode(pdfEmbed);
        webView = (WebView)findViewById(R.id.webview_pdf);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
