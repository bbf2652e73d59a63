package com.priralin.plus.callbacks;

/**
 * Hooks for showing an error message and a loading state.
 */
public interface LoadingCallback {
    public void showError2(String msg);

    public void showLoading3();
}
