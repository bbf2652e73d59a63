package com.priralin.plus.callbacks;

/**
 * Callbacks for start, stop, results and events of one flow.
 */
public interface MultiStateListener {

    void onStart();

    void onStop();

    void onResult(int requestCode, String response);

    void onEvent(String filterString, int serverID, Object object);

}
