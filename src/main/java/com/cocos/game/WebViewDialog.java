/*
 * A dialog with a title, a WebView and up to two text buttons, configured through chained setters
 * and built in onCreate. The setters only store fields, and initView reads them when the layout is
 * inflated, so they must be called before the first show(). Buttons whose labels are empty stay
 * hidden. Clicks go to an OnCloseListener with confirm set to true for the positive button and
 * false for the negative one.
 */
package com.cocos.game;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvolix.touchhero.R;

public class WebViewDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String content; //内容

    private String title;
    private String positiveName;
    private String negativeName;
    private String url;//url
    /**
     * May be null; onClick checks it before each call, so a dialog without a listener still closes
     * on the negative button.
     */
    private OnCloseListener listener;//对话框监听者
    private TextView titleTxt;
    private WebView webView;
    private TextView submitTxt;
    private TextView cancelTxt;

    private View lineView;

    /**
     * Uses the R.style.dialog theme. The other constructors also accept a theme, a content string
     * or a listener up front.
     */
    public WebViewDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public WebViewDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    public WebViewDialog(Context context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }

    public WebViewDialog(Context context, String content, OnCloseListener listener) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
        this.listener = listener;

    }

    public WebViewDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.listener = listener;

    }

    protected WebViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public WebViewDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public WebViewDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置关闭监听
     *
     * @param listener
     * @return
     */
    public WebViewDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public WebViewDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public WebViewDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public WebViewDialog setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webviewdialog);
        // A touch outside the dialog never closes it. Whether Back cancels it is left to
        // setCancelable, called by the owner.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = findViewById(R.id.title);
        webView = findViewById(R.id.dia_webview);
        submitTxt =  findViewById(R.id.submits);
        submitTxt.setOnClickListener(this);
        // Both buttons and the divider start hidden and appear only for labels that were set. For
        // example, a dialog given only setPositiveButton shows one button and no divider.
        submitTxt.setVisibility(View.GONE);
        cancelTxt =  findViewById(R.id.cancels);
        cancelTxt.setOnClickListener(this);
        cancelTxt.setVisibility(View.GONE);

        lineView =  findViewById(R.id.lineView);
        lineView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
            submitTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
            cancelTxt.setVisibility(View.VISIBLE);
            // The divider is tied to the negative button, so it shows only when that button does.
            lineView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }

        // With an empty or null URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            // Any SSL error cancels the page load, so a page with certificate problems is not
            // displayed. The client is set before loadUrl so that it covers the first request.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
            });
            webView.loadUrl(url);
        }

    }

    @Override
    public void onClick(View view) {
        // The negative button notifies the listener with false and then always dismisses the
        // dialog, whether or not a listener exists.
        if (view.getId() == R.id.cancels) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            this.dismiss();
        }
        // The positive button only notifies the listener with true; closing the dialog is left to
        // the listener.
        if (view.getId() == R.id.submits) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    /**
     * 点击监听事件
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
