package com.priralin.plus.callbacks;

/**
 * Hooks for showing an error message and a loading state.
 */
public interface LoadingCallback {
    public void showError2(String msg);

    public void showLoading3();


    // Kept: LinkWebViewClient gives these its own bodies (dialling the number), not showLoading3/showError2.
    default void onNegativeClick() {
        showLoading3();
    }

    default void onPositiveClick(String msg) {
        showError2(msg);
    }
}
