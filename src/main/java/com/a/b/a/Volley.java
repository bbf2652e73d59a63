package com.a.b.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.a.b.h;
import com.a.b.o;

import java.io.File;

public class Volley {

  /**
   * Creates a default instance of the worker pool and calls
   * {@link o#a()} on it.
   *
   * @param context A {@link Context} to use for creating the cache dir.
   * @return A started {@link o} instance.
   */
  public static o a(Context context) {
    return a(context, (b) null);
  }

  /**
   * Creates a default instance of the worker pool and calls
   * {@link o#a()} on it.
   *
   * @param context A {@link Context} to use for creating the cache dir.
   * @param stack An {@link b} to use for the network, or null for default.
   * @return A started {@link o} instance.
   */
  public static o a(Context context, b stack) {
    h network;

    /**
     * If no Stack is passed, one is created according to the OS version:
     * API 9 and above use j, older versions use f with an AndroidHttpClient.
     */
    if (stack == null) {
      if (Build.VERSION.SDK_INT >= 9) {
        network = new c(new j());
      } else {
        String userAgent = "volley/0";
        try {
          String packageName = context.getPackageName();
          userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        network = new c(new f(AndroidHttpClient.newInstance(userAgent)));
      }
    } else {
      network = new c(stack);
    }
    return a(context, network);
  }

  private static o a(Context context, h network) {
    // Use disk as cache
    File cacheDir = new File(context.getCacheDir(), "volley");

    o queue = new o(new e(cacheDir), network);
    queue.a();

    return queue;
  }
}
