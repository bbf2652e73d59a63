/*
 * Events that EchossWebViewClient raises from the ckit URLs it intercepts.
 */
package com.priralin.plus.helper;

public interface EchossCallback {
    void onInitSuccess();
    void onError(String[] parts );
    void onClose();
    void onBeforeStamp();
    void onStamp(String s);
}
