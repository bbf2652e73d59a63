package com.app.core.event;

/**
 * Base of the events passed to an EventListener.
 */
public abstract class Event {
}
