package com.priralin.plus.callbacks;

/**
 * Hooks for showing an error message and a loading state.
 */
public interface LoadingCallback {
    public void showError2(String msg);

    public void showLoading3();


    // Other names callers use for showLoading3 and showError2.
    default void onNegativeClick() {
        showLoading3();
    }

    default void onPositiveClick(String msg) {
        showError2(msg);
    }
}
