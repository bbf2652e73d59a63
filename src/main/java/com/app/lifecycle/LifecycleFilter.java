/*
 * By default, filter returns sendEvent unchanged; subclasses may override it per event.
 */
package com.app.lifecycle;

import com.app.core.event.Event;

public abstract class LifecycleFilter
{
	protected boolean filter(Event activityLifecycleEvent, boolean sendEvent)
	{
		return sendEvent;
	}
}
