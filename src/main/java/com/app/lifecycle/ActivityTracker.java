/*
 * Bridges Android activity lifecycle callbacks to an EventListener, turning only resume and pause
 * into ActivityResumedEvent and ActivityPausedEvent. The constructor registers the callbacks with
 * the application on API 14 or later; on older platforms it only logs a warning and leaves
 * callbacks null. dispose unregisters the same callbacks object under the same version check.
 */
package com.app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.app.core.EventListener;
import com.app.core.activity.ActivityPausedEvent;
import com.app.core.activity.ActivityResumedEvent;
import com.app.core.util.Disposable;

/**
 * Tracks the Activities lifecycle.
 * Requires API level 14
 */
final class ActivityTracker implements Disposable
{
	private final Application application;
	private final Application.ActivityLifecycleCallbacks callbacks;

	//-------------------------------------------------------------------------
	// Construction
	//-------------------------------------------------------------------------

	public ActivityTracker(final Session.Configuration configuration, final EventListener listener) 
	{
		this.application = configuration.getApplication();
		// The callback registration API exists only from API 14. Below that, nothing is
		// registered, so no events ever reach the listener.
		if (Build.VERSION.SDK_INT >= 14)
		{
			callbacks = createCallbacks(listener);
			application.registerActivityLifecycleCallbacks(callbacks);
		}
		else
		{
			callbacks = null;
			configuration.getLogger().warn(Messages.Key.activity_observer_warn_api_too_low);
		}
	}
	
	/**
	 * A null listener is rejected only on API 14 or later, because this method runs only there. On
	 * older platforms a null listener passes unchecked.
	 */
	private static Application.ActivityLifecycleCallbacks createCallbacks(final EventListener listener)
	{
		if (listener == null)
		{
			throw new IllegalArgumentException();
		}
		
		// Every callback other than resume and pause is left empty, so those events are dropped.
		return new Application.ActivityLifecycleCallbacks() 
		{
		    @Override public void onActivityResumed(Activity activity) 
			{
		    	listener.onEvent(new ActivityResumedEvent(activity));
			}
			
		    @Override public void onActivityPaused(Activity activity) 
		    {
		    	listener.onEvent(new ActivityPausedEvent(activity));
		    }

		    // Other lifecycle events...
		    @Override public void onActivityStarted(Activity activity) { }
		    @Override public void onActivityStopped(Activity activity) { }
		    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
		    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
		    @Override public void onActivityDestroyed(Activity activity) { }
		};
	}

	//-------------------------------------------------------------------------
	// Disposable interface
	//-------------------------------------------------------------------------

	@Override public void dispose(final Session session) 
	{
		// This repeats the constructor's check, so the null callbacks from older platforms are
		// never passed to unregister.
		if (Build.VERSION.SDK_INT >= 14)
		{
			application.unregisterActivityLifecycleCallbacks(callbacks);
		}
	}
}
