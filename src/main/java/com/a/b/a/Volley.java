/*
 * Builds and starts a request queue backed by an on-disk cache and an HTTP network layer. The
 * public entry points pick an HTTP stack, or use the one given, and wrap it in a BasicNetwork. The
 * private overload then sets up the cache directory, builds the queue and starts it, so callers
 * always get a queue that is already processing requests.
 */
package com.a.b.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.impl.client.HttpClientBuilder;

import java.io.File;

public class Volley {

  /**
   * Creates a default instance of the worker pool and calls
   * {@link RequestQueue#start()} on it.
   *
   * @param context A {@link Context} to use for creating the cache dir.
   * @return A started {@link RequestQueue} instance.
   */
  public static RequestQueue newRequestQueue(Context context) {
    // The cast is needed because a bare null would match both the BaseHttpStack and the Network
    // overloads.
    return newRequestQueue(context, (BaseHttpStack) null);
  }

  /**
   * Creates a default instance of the worker pool and calls
   * {@link RequestQueue#start()} on it.
   *
   * @param context A {@link Context} to use for creating the cache dir.
   * @param stack An {@link BaseHttpStack} to use for the network, or null for default.
   * @return A started {@link RequestQueue} instance.
   */
  public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
    Network network;

    /**
     * If no Stack is passed, one is created according to the OS version:
     * API 9 and above use HurlStack, older versions use HttpClientStack with an
     * Apache HttpClient (android.net.http.AndroidHttpClient is not available here).
     */
    if (stack == null) {
      if (Build.VERSION.SDK_INT >= 9) {
        network = new BasicNetwork(new HurlStack());
      } else {
        // This value is kept as-is when the package lookup below throws NameNotFoundException.
        String userAgent = "volley/0";
        try {
          String packageName = context.getPackageName();
          // Produces the package name, a slash and the version code; for example a package
          // com.example.app at version code 12 yields 'com.example.app/12'.
          userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        network = new BasicNetwork(new HttpClientStack(HttpClientBuilder.create().setUserAgent(userAgent).build()));
      }
    } else {
      // A stack supplied by the caller is wrapped unchanged, and the SDK version check is skipped.
      network = new BasicNetwork(stack);
    }
    return newRequestQueue(context, network);
  }

  private static RequestQueue newRequestQueue(Context context, Network network) {
    // Use disk as cache
    File cacheDir = new File(context.getCacheDir(), "volley");

    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
    // Starts the queue's dispatchers; without this call, requests added to the queue would never
    // be dispatched.
    queue.start();

    return queue;
  }
}
