/*
 * Single-method callback through which one choice from the category switch dialog is passed on.
 */
package com.priralin.plus.listener;

/**
 * Told which entry of the category switch dialog was picked: its position in the dialog's list
 * and its tab name.
 */
public interface SwitchListener {
    void onCategorySwitched(int position, String name);
}
