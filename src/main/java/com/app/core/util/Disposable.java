/*
 * Contract for releasing the registrations an object holds for a Session once that session ends.
 */
package com.app.core.util;

import com.app.lifecycle.Session;

/**
 * Something that holds registrations and releases them when its session ends.
 */
public interface Disposable {
    void dispose(Session session);
}
