package com.priralin.plus.callbacks;

/**
 * Answers of the call dialog: the number to dial, or cancel.
 */
public interface LoadingCallback {
    public void onCallConfirmed(String phoneNumber);

    public void onCallCancelled();


    // LinkWebViewClient gives these its own bodies (dialling the number).
    default void onNegativeClick() {
        onCallCancelled();
    }

    default void onPositiveClick(String phoneNumber) {
        onCallConfirmed(phoneNumber);
    }
}
