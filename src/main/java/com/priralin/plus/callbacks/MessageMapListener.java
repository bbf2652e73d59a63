/*
 * Callback delivering an id and messages grouped as string keys mapped to lists.
 */
package com.priralin.plus.callbacks;

import com.priralin.plus.model.aquisition.Message;

import java.util.HashMap;
import java.util.List;

public interface MessageMapListener {
    public void onMessages(String id, HashMap<String, List<Message>> mapMessages);
}
