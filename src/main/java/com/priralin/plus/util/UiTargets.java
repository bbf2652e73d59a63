/*
 * Holds one enum telling whether a UI target is an activity or a view.
 */
package com.priralin.plus.util;

@SuppressWarnings("SpellCheckingInspection")
public class UiTargets {
    public enum ViewTargetKind {activity,view}
}
