/*
 * Intercepts page navigations in a WebView and turns URLs of the ckit scheme into calls on an
 * EchossCallback. Each URL is percent-decoded, and the path after the scheme is matched
 * case-insensitively against a fixed set of prefixes. For error and stamp events, the
 * ampersand-separated query pieces are passed on. Handled URLs return true so the WebView does not
 * load them, and anything else goes to the default WebViewClient handling. After every finished
 * page, the WebView cache is cleared.
 */
package com.priralin.plus.helper;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priralin.plus.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * @summary This class handles the context for the webview
 **/
public class EchossWebViewClient extends WebViewClient {
    private EchossCallback callback;

    public EchossWebViewClient(EchossCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url2) {
        String url = url2;

        Logger.logWarning("echoss", "urlll :" + url);
        try {
            // If decoding fails, the error is logged and the raw URL is used unchanged for
            // matching and splitting.
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Logger.logException("echoss", "base64 decode error", e);
        }

        String SCHEME = "ckit";
        if (url.startsWith(SCHEME)) {
            String data = url.replaceFirst(SCHEME + "://", "");
            // Only this matching copy is lowercased; query parts are taken from url, so their case
            // is kept.
            data = data.toLowerCase();
            if (data.startsWith("echoss/initsuccess")) {
                Logger.logInfo("echoss", "success initialize");
                callback.onInitSuccess();
                return true;
            } else if (data.startsWith("echoss/initerror")) {
                String[] parts = splitQuery(url);
                // With fewer than two parts, the URL still counts as handled but onError is not
                // called.
                if (parts.length < 2) return true;

                callback.onError(parts);

                Logger.logInfo("echoss", "[" + parts[0] + "] " + parts[1]);
                return true;
            } else if (data.startsWith("echoss/onbeforestamp")) {
                Logger.logInfo("echoss", "stamp recognized");
                // onClose is called before onBeforeStamp, so the callback sees a close first for
                // this event.
                callback.onClose();
                callback.onBeforeStamp();

                return true;
            } else if (data.startsWith("echoss/onstamp")) {
                String[] parts = splitQuery(url);
                if (parts.length < 1) return true;

                Logger.logInfo("echoss", parts[0]);

                callback.onStamp(parts[0]);
                return true;
            } else if (data.startsWith("echoss/onerror")) {
                String[] parts = splitQuery(url);
                if (parts.length < 2) return true;

                callback.onError(parts);

                Logger.logInfo("echoss", "[" + parts[0] + "] " + parts[1]);
                return true;
            } else if (data.startsWith("echoss/close")) {
                Logger.logInfo("echoss", "close echoss");
                callback.onClose();
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Passing true also clears the cache's disk files, not just memory.
        view.clearCache(true);
    }

    private String[] splitQuery(String url) {
        return url.substring(url.indexOf("?") + 1).split("&");
    }
}
