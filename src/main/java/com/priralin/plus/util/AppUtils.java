/*
 * Static helpers shared across the app's screens: text, number and date formatting, location
 * lookups and location-settings prompts, snackbars, toasts and dialogs, fragment and activity
 * navigation, image loading handed to GlideImageLoader, push-tag updates through the Marketing
 * Cloud SDK, and a checksum test for nine-character identifiers. The class is never instantiated;
 * a few static fields are shared by every caller, notably the network snackbar, the
 * GoogleApiClient built for a settings check, and lastActionTime written by the throttle check.
 * Location settings flow from checkLocationSettings to startLocationSettingsRequest to
 * requestLocationSettings, whose async callback reports through a FlagListener or asks the
 * activity to show a resolution dialog. setReadMoreText and buildReadMoreSpan call each other: one
 * rewrites the text after layout, the other adds a clickable label that calls the first again to
 * toggle.
 */
package com.priralin.plus.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.snackbar.Snackbar;
import com.priralin.plus.callbacks.FlagListener;
import com.priralin.plus.callbacks.IntResultListener;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.LoadingCallback;
import com.priralin.plus.customview.LinkSpan;
import com.priralin.plus.helper.AppState;
import com.priralin.plus.helper.PermissionUtils;
import com.priralin.plus.imagenet.GlideImageLoader;
import com.priralin.plus.prefs.Prefs;
import com.priralin.plus.view.aquisition.activity.LoginActivity;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Common Utils
 */
public class AppUtils {
    /**
     * Static so the dismiss helpers can close a bar from any screen; networkSnackbar is set by
     * showNetworkErrorSnackbar, and each dismiss helper nulls its field afterwards so a repeated
     * call does nothing.
     */
    private static Snackbar messageSnackbar, networkSnackbar;
    /**
     * Replaced on every startLocationSettingsRequest call, so it always refers to the client built
     * by the most recent settings check.
     */
    private static GoogleApiClient
                             googleApiClient;
    /**
     * Tag passed to every Logger call in this class.
     */
    private static String logTag = AppUtils.class.getSimpleName();
    /**
     * Permission set checked by getLatitude and getLongitude before any location lookup.
     */
    static String[] locationPermissions = AppConstants.LOCATION_PERMISSIONS;
    /**
     * Overwritten with the current time on every isThrottleElapsed call; public so other code can
     * read when the last throttle check ran.
     */
    public static long lastActionTime = 0;

    /**
     * Get SDK version
     *
     * @return Android SDK version
     */
    private static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the char found at the passed index or throws an exception when index is out of bounds
     */
    private static char charAtIndex(final String text, final int index) {
        // Throws StringIndexOutOfBoundsException for an index outside 0..length-1; isValidNric
        // only passes indexes 0 to 6 of a 7-character string.
        return text.charAt(index);
    }

    /**
     * Convert a file size in bytes to mb
     */
    public static double fileSizeMb(final File f) {
        // 1048576 is 1024 * 1024, and dividing by a double keeps the fraction: 524,288 bytes gives
        // 0.5 and 5,242,880 bytes gives 5.0.
        return f.length() / 1048576.0;
    }

    /**
     * Apply any arbitrary scaling factor to an integral color.  Useful for quickly
     * creating close variations of existing palette colors
     */
    public static int scaleColor(final int color, final double factor) {
        // Alpha is kept as is while each colour channel is multiplied and truncated to an int; a
        // factor below 1 darkens, e.g. red 200 with factor 0.8 becomes 160, and negative products
        // are raised to 0 by Math.max.
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.argb(a,
                Math.max((int) (r * factor), 0),
                Math.max((int) (g * factor), 0),
                Math.max((int) (b * factor), 0));
    }

    /**
     * Converts a dimension in dp (density-independent pixels) to pixels.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources()
                .getDisplayMetrics()
                .density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
        return (int) ((float) dp * density + 0.5f);
    }

    /**
     * Checks whether the char is not a digit
     */
    private static boolean isNotDigit(char c) {
        // Character.isDigit accepts any Unicode decimal digit; isValidNric calls digitValue only
        // for characters that pass this test.
        return !Character.isDigit(c);
    }

    /**
     * Digit value
     */
    private static int digitValue(char c) {
        // Subtracts the code of '0', so '7' becomes 7.
        return ((int) c) - '0';
    }

    /**
     * Linear search using equals, so the first matching index wins; a null s never matches, while
     * a null element in the array throws NullPointerException.
     */
    public static int indexOfString(final String s, final String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(s)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Loads typface for the passed type
     */
    public static Typeface loadTypeface(Context context, String type) {
        // A null context yields a null Typeface; a null type throws at the first equalsIgnoreCase
        // call.
        if (context == null) return null;

        String typefacePath;

        // Codes are compared case-insensitively and several share a file (R1 and R2 both load
        // Roboto-Bold, L1 and L2 both load Lato-Bold); any unknown code falls back to
        // Roboto-Regular, the same file as R3.
        if (type.equalsIgnoreCase("R1")) {
            typefacePath = "Roboto-Bold.ttf";
        } else if (type.equalsIgnoreCase("R2")) {
            typefacePath = "Roboto-Bold.ttf";
        } else if (type.equalsIgnoreCase("L1")) {
            typefacePath = "Lato-Bold.ttf";
        } else if (type.equalsIgnoreCase("L2")) {
            typefacePath = "Lato-Bold.ttf";
        } else if (type.equalsIgnoreCase("R3")) {
            typefacePath = "Roboto-Regular.ttf";
        } else if (type.equalsIgnoreCase("Lato_semi_bold")) {
            typefacePath = "Lato-Semibold.ttf";
        } else if (type.equalsIgnoreCase("L3")) {
            typefacePath = "Lato-Regular.ttf";
        } else if (type.equalsIgnoreCase("Lato_Light")) {
            typefacePath = "Lato-Light.ttf";
        } else if (type.equalsIgnoreCase("S1")) {
            typefacePath = "SF-UI-Text-Regular.otf";
        } else {
            typefacePath = "Roboto-Regular.ttf";
        }
        // A new Typeface is created from the assets on each call; Typeface.createFromAsset throws
        // when the file is not present under assets/fonts.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + typefacePath);
    }

    /**
     * Get GPS based long,lat
     *
     * @param context
     * @return GPS based location
     */
    public static Location getGpsLocation(Context context) {
        // getLastKnownLocation returns the provider's cached fix, which can be null, and throws
        // SecurityException without location permission, which is why the callers wrap it in a
        // try.
        LocationManager mlocManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return mlocManager
                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * Get Network based long,lat
     *
     * @param context
     * @return Network based location
     */
    public static Location getNetworkLocation(Context context) {
        // Same as getGpsLocation but reads the network provider's cached fix, used by the
        // coordinate getters only when the GPS fix is null.
        LocationManager mlocManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return mlocManager
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Latitude of the last known location, 0 when unavailable
     */
    public static Double getLatitude(Context context) {
        // Permission is checked first so a missing grant yields 0.0 without reaching the
        // LocationManager; any exception from the lookups also yields 0.0.
        try {
            if (!PermissionUtils.hasPermissions(context, locationPermissions)) {
                return 0.0;
            }
            // The GPS fix is preferred; each provider is queried once for the null test and again
            // for the value.
            if (getGpsLocation(context) != null) {
                return getGpsLocation(context).getLatitude();
            }
            if (getNetworkLocation(context) != null) {
                return getNetworkLocation(context).getLatitude();
            }
        } catch (Exception e) {
            return 0.0;
        }
        return 0.0;
    }

    /**
     * Longitude of the last known location, 0 when unavailable
     */
    public static Double getLongitude(Context context) {
        // Mirrors getLatitude step for step: permission check, GPS fix first, network fix second,
        // 0.0 when neither exists or a lookup throws.
        try {
            if (!PermissionUtils.hasPermissions(context, locationPermissions)) {
                return 0.0;
            }
            if (getGpsLocation(context) != null) {
                return getGpsLocation(context).getLongitude();
            }
            if (getNetworkLocation(context) != null) {
                return getNetworkLocation(context).getLongitude();
            }
        } catch (Exception e) {
            return 0.0;
        }
        return 0.0;
    }

    public static Fragment findFragment(FragmentActivity activity, int resId) {
        // Returns null when no fragment is attached to the container with resId.
        return activity.getSupportFragmentManager().findFragmentById(resId);
    }

    public static FragmentManager getFragmentManager(FragmentActivity activity) {
        return activity.getSupportFragmentManager();
    }

    /**
     * Maps a numeric card status to its button label; statuses 1 and 2 share "get a stamp", and
     * any value outside 0..6 gives an empty label.
     */
    public static String getStampStatusLabel(int status) {
        String stamplabel;
        switch (status) {
            case 0:
                stamplabel = "save stamp card";
                break;
            case 1:
                stamplabel = "get a stamp";
                break;
            case 2:
                stamplabel = "get a stamp";
                break;
            case 3:
                stamplabel = "claim reward";
                break;
            case 4:
                stamplabel = "used";
                break;
            case 5:
                stamplabel = "expired";
                break;
            case 6:
                stamplabel = "fully redeemed";
                break;
            default:
                stamplabel = "";
        }
        return stamplabel;
    }

    /**
     * Only status 2 looks at dealType, which must then be an integer string: a null or non-numeric
     * value throws NumberFormatException. For status 2, types 0, 4 and 5 map to "use now", 1 to
     * "online deal", 2 to "visit site", and any other type to an empty label.
     */
    public static String getDealActionLabel(int status, String dealType) {
        String actionLabel;
        int type = -1;
        switch (status) {
            case 0:
                actionLabel = "unlock now";
                break;
            case 1:
                actionLabel = "get now";
                break;
            case 2:
                type = Integer.parseInt(dealType);
                if (type == 0) {
                    actionLabel = "use now";
                } else if (type == 1) {
                    actionLabel = "online deal";
                } else if (type == 2) {
                    actionLabel = "visit site";
                } else if (type == 5) {
                    actionLabel = "use now";
                } else if (type == 4) {
                    actionLabel = "use now";
                } else {
                    actionLabel = "";
                }
                break;
            case 3:
                actionLabel = "used";
                break;
            case 4:
                actionLabel = "expired";
                break;
            case 5:
                actionLabel = "fully redeemed";
                break;
            default:
                actionLabel = "";
        }

        return actionLabel;

    }

    /**
     * Extracts substring after the last occurance
     */
    public static String substringAfterLast(final String str, final String c) {
        // Splits at the last occurrence: "a/b/c" with "/" finds pos 3 and returns "c"; a missing
        // separator or one that ends the string ("a/b/") returns an empty string.
        int pos = str.lastIndexOf(c);
        if (pos == -1) return "";
        if (pos == str.length() - c.length()) return "";
        return str.substring(pos + c.length());
    }

    /**
     * Extracts substring before the first occurance
     */
    public static String substringBefore(final String str, final String c) {
        // Splits at the first occurrence: "key=value" with "=" returns "key"; when the separator
        // is missing the result is empty rather than the whole input.
        int pos = str.indexOf(c);
        if (pos == -1) return "";
        return str.substring(0, pos);
    }

    /**
     * Disables Push opt-in
     */
    public static void disablePushOptIn() {
        Logger.logInfo(logTag, "Push Optin : false");
        // requestSdk hands the SDK instance to the listener once it is ready; the removal and
        // addition happen in one edit so commit applies both tag changes together.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getRegistrationManager()
                        .edit()
                        .removeTag("Opted-In")
                        .addTags(new String[]{"Opted-Out"})
                        .commit();
            }
        });
    }

    /**
     * Enables Push opt-in
     */
    public static void enablePushOptIn(String link) {
        // A link of "promo" produces the tag "promo_LINK"; a null or empty link leaves linkTag at
        // its initial value.
        String linkTag = "";
        if (link != null && !link.equalsIgnoreCase("")) {
            linkTag = (link + "_LINK");
        }
        Logger.logInfo(logTag, "Push Optin : true " + linkTag);
        // A separate final copy is needed because the anonymous listener can capture only
        // effectively final locals, and linkTag is reassigned above.
        String finalLinkTag = linkTag;
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                // The link tag is added in the same edit that swaps Opted-Out for Opted-In, so all
                // three changes are committed together.
                marketingCloudSdk.getRegistrationManager()
                        .edit()
                        .addTag(finalLinkTag)
                        .removeTag("Opted-Out")
                        .addTags(new String[]{"Opted-In"})
                        .commit();
            }
        });
    }

    /**
     * Formats a person's name for display: outer whitespace trimmed.
     */
    public static String formatName(String name) {
        // Null becomes an empty string; anything else has only its leading and trailing horizontal
        // whitespace removed by trimWhitespace.
        if (name == null) return "";
        return trimWhitespace(name);
    }

    public static void navigateToLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the whole task, so LoginActivity starts as the
        // only activity and Back cannot return to the screens left behind.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // Finishing the caller as well makes sure it is removed even if the flags do not take it
        // off the stack.
        activity.finish();
    }

    public static void openHeroHome(Context context) {
        // NEW_TASK lets a non-activity context start this; CLEAR_TOP brings an existing
        // HeroActivity to the front and removes activities above it, while the select_screen extra
        // is left for HeroActivity to read.
        Intent intent = new Intent(context, HeroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("select_screen", "BackToHome");
        context.startActivity(intent);
    }

    /**
     * colorId is a colour resource id resolved through ContextCompat, unlike
     * setStatusBarColorSafe, which takes a ready colour int.
     */
    public static void setTransparentStatusBar(Activity activity, int colorId) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the draw-system-bar-backgrounds flag are needed
        // for the colour passed to setStatusBarColor to be shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
    }

    /**
     * Same window steps as setTransparentStatusBar, but any exception is logged as a warning
     * instead of propagating to the caller.
     */
    public static void setStatusBarColorSafe(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } catch (Exception e) {
            Logger.logWarning(logTag, "" + e.getMessage());
        }
    }

    /**
     * Check if permission is available or not
     *
     * @param activity
     * @param listener
     * @param requestCodeId : passed to the listener when the permissions are granted
     */
    public static void requestLocationAccess(final Activity activity,
                                             final IntResultListener listener,
                                             final int requestCodeId) {
        // The check runs on the main thread one second after the call; the Runnable holds the
        // activity only through a WeakReference so the pending post does not keep a closed screen
        // in memory.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            private WeakReference<Activity> activityRef = new WeakReference<>(activity);

            @Override
            public void run() {
                Activity activity = activityRef.get();

                // If the activity has been collected in the meantime, nothing happens and the
                // listener is not called.
                if (activity != null) {
                    String[] minimumRequiredPermissions = AppConstants.LOCATION_PERMISSIONS;

                    if (PermissionUtils.hasPermissions(activity, minimumRequiredPermissions)) {

                        // The listener is called only when the permissions are already held;
                        // otherwise the grant result reaches the activity's own permission
                        // callback under request code 200, not requestCodeId.
                        listener.onIntResult(true, requestCodeId);
                    } else {
                        // Request location permissions.
                        PermissionUtils.requestPermissions(activity, minimumRequiredPermissions,
                                200);

                    }
                }
            }
        }, 1000L);
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(Context context, int drawable, View view) {
        // Below JELLY_BEAN only the deprecated setBackgroundDrawable exists; the annotation
        // silences the deprecation warnings for it and for Resources.getDrawable(int).
        int sdkVersion = AppUtils.getSdkVersion();
        Drawable tabIconsDrawable = context.getResources().getDrawable(drawable);
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(tabIconsDrawable);
        } else {
            view.setBackground(tabIconsDrawable);
        }
    }

    /**
     * Get Drawable for provided Id
     */
    public static Drawable getDrawableCompat(Context context, int drawable) {
        return ContextCompat.getDrawable(context, drawable);
    }

    public static void startLocationSettingsRequest(Context context, Activity activity, int requestCode, FlagListener flagListener) {
        // Build GoogleApiClient with access to basic location APIs
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();
        // connect() returns at once and the connection completes asynchronously; every call builds
        // a new client and overwrites the static field.
        googleApiClient.connect();

        // Create the location request.
        LocationRequest locationRequest = LocationRequest.create();
        // The request is never used to receive locations here; its high-accuracy priority and 100
        // ms intervals only describe which settings the check must demand.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(100L);
        locationRequest.setFastestInterval(100L);
        requestLocationSettings(googleApiClient, locationRequest, context, activity, requestCode, flagListener);

    }

    /**
     * Request to enable location when GPS is not enabled
     *
     * @param activity
     * @param requestCode
     * @param flagListener
     */
    public static void checkLocationSettings(Context context, final Activity activity, final FlagListener flagListener, final int requestCode) {
        // Note the parameter order (requestCode last) differs from startLocationSettingsRequest,
        // which takes requestCode before the listener.
        Logger.logInfo(logTag, "displayLocationSettingsRequest");
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // When GPS is already on, the listener gets true with the caller's requestCode immediately
        // and no Play services check is made.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            flagListener.onFlag(true, requestCode);
        } else {
            startLocationSettingsRequest(context, activity, requestCode, flagListener);
        }
    }

    /**
     * Show common Snackbar message with the given background color in bottom
     *
     * @param msg
     * @param signal : background color resource
     * @param view
     */
    public static void showSnackbar(Context context, String msg, int signal, View view) {

        int snackbarDuration = Snackbar.LENGTH_LONG;
        // Built with empty text; the default message view is hidden and a custom layout is
        // inserted at index 0 so it shows in its place.
        Snackbar snackbar = Snackbar.make(view, "", snackbarDuration);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        // signal is a colour resource id, resolved here through ContextCompat.
        layout.setBackgroundColor(ContextCompat.getColor(context, signal));
        TextView textView = layout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View snackView = inflater.inflate(R.layout.layout_snackbar, null);
        RelativeLayout snackRelativeLayout = snackView.findViewById(R.id.snackbar_bg);
        TextView tvMessage = snackView.findViewById(R.id.tv_msg);
        tvMessage.setTextColor(Color.WHITE);
        // Typeface code "R3" selects Roboto-Regular in loadTypeface; long messages are capped at
        // three lines.
        tvMessage.setTypeface(loadTypeface(context, "R3"));
        tvMessage.setTextSize(17);
        tvMessage.setText(msg);
        tvMessage.setMaxLines(3);
        layout.addView(snackView, 0);
        // The bar is held only in a local, so it closes on its LENGTH_LONG timeout.
        snackbar.show();
    }

    /**
     * Show Network error snackbar with a retry action in bottom
     *
     * @param msg
     * @param signal : background color resource
     * @param view
     */
    public static void showNetworkErrorSnackbar(Context context, String msg, int signal, View view, final ItemClickListener listener) {

        // LENGTH_INDEFINITE keeps the bar up until dismissNetworkSnackbar is called; storing it in
        // the static field is what lets that helper find it.
        int snackbarDurationTime = Snackbar.LENGTH_INDEFINITE;
        networkSnackbar = Snackbar.make(view, "", snackbarDurationTime);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) networkSnackbar.getView();
        layout.setBackgroundColor(ContextCompat.getColor(context, signal));
        TextView textView = layout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);

        LayoutInflater inflater = LayoutInflater.from(context);
        View snackView = inflater.inflate(R.layout.dialog_fragment_check_network_view, null);
        TextView tvMessage = snackView.findViewById(R.id.tv_retry_msg);
        tvMessage.setTextColor(Color.WHITE);
        tvMessage.setTypeface(loadTypeface(context, "R3"));
        tvMessage.setTextSize(17);
        tvMessage.setText(msg);
        tvMessage.setMaxLines(3);
        layout.addView(snackView, 0);

        // Setting a click listener, even an empty one, makes the root clickable so taps on the bar
        // are consumed instead of reaching views underneath.
        snackView.findViewById(R.id.lnr_no_network_rootLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Retry reports position 0 and the key "no_network" to the caller's listener; the bar is
        // not dismissed here, so the caller is expected to call dismissNetworkSnackbar.
        snackView.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Call on item click
                listener.OnItemCLick(0, "no_network");
            }
        });
        networkSnackbar.show();
    }

    /**
     * Dismiss the Snackbar
     */
    public static void dismissSnackbar() {
        // Dismisses and clears the reference, so a second call finds null and does nothing.
        if (messageSnackbar != null) {
            messageSnackbar.dismiss();
            messageSnackbar = null;
        }
    }

    /**
     * Dismiss the Snackbar
     */
    public static void dismissNetworkSnackbar() {
        // Dismisses and clears the stored network bar, so the next showNetworkErrorSnackbar starts
        // from an empty field.
        if (networkSnackbar != null) {
            networkSnackbar.dismiss();
            networkSnackbar = null;
        }
    }

    /**
     * Show Toast
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads Image into the view
     *
     * @param context
     * @param url
     * @param imgView
     */
    public static void loadImage(Context context, String url, ImageView imgView) {
        // Each of these image wrappers forwards its arguments unchanged to the shared
        // GlideImageLoader instance; they differ only in which loader method they pick.
        GlideImageLoader.getInstance().loadImageWithAltStrategy(context, url, imgView);
    }

    /**
     * Loads Image into the view
     *
     * @param context
     * @param url
     * @param imgView
     */
    public static void loadImageSimple(Context context, String url, ImageView imgView) {
        GlideImageLoader.getInstance().loadImageWithListener(context, url, imgView);
    }

    /**
     * Loads Image into the view
     *
     * @param context
     * @param url
     * @param imgView
     */
    public static void loadImageSecondary(Context context, String url, ImageView imgView) {
        GlideImageLoader.getInstance().loadImageWithCrossFade(context, url, imgView);
    }

    /**
     * Loads Filter Image, using the filter icon as placeholder and error image
     *
     * @param context
     * @param url
     * @param imgView
     */
    public static void loadFilterIcon(Context context, String url, ImageView imgView) {
        // The filter icon serves both as the placeholder while loading and as the image shown when
        // loading fails.
        GlideImageLoader.getInstance().loadImageWithPlaceholder(context, url, R.drawable.ic_plus_filter, R.drawable.ic_plus_filter, imgView);
    }

    /**
     * Loads Image into the view
     *
     * @param context
     * @param url
     * @param imgView
     */
    public static void loadImageDefault(Context context, String url, ImageView imgView) {
        GlideImageLoader.getInstance().loadImageWithListenerVariant(context, url, imgView);
    }

    /**
     * Loads Image, uses different placeholer and error image
     *
     * @param context
     * @param url
     * @param imgView
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imgView, int placeholder) {
        // The placeholder argument is only a switch: 0 selects the unselected-filter drawable, and
        // any other value selects the selected drawable, never the value itself as a resource.
        if (placeholder == 0) {
            GlideImageLoader.getInstance().loadImageWithPlaceholder(context, url, R.drawable.placeholder_unselected_filter, R.drawable.placeholder_unselected_filter, imgView);

        } else {
            GlideImageLoader.getInstance().loadImageWithPlaceholder(context, url, R.drawable.placeholder_selected_without_tick,
                    R.drawable.placeholder_selected_without_tick, imgView);
        }
    }

    /**
     * Formats Date
     *
     * @param humanReadableDate :
     * @return : format date dd MMM yyyy from dd/MM/yyyy HH:mm:ss
     */
    public static String formatDate(String humanReadableDate) {

        String date = "";
        humanReadableDate.replace("\\/", " ");


        // pre-defined date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            Date actualDate = dateFormat.parse(humanReadableDate);

            // formatting the dateString to convert it into a Date
            if (humanReadableDate.equals(dateFormat.format(actualDate))) {
                SimpleDateFormat installedDateFormatOtp = new SimpleDateFormat("dd MMM yyyy");
                date = installedDateFormatOtp.format(actualDate);

            } else {
                return humanReadableDate;
            }
        } catch (ParseException e) {
            // A string that cannot be parsed at all leaves date at its initial empty value.
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Formats Date
     *
     * @param humanReadableDate :
     * @return : format date dd MMM yyyy from dd/MM/yyyy HH:mm:ss
     */
    public static String formatDisplayDate(String humanReadableDate) {

        // Same logic as formatDate: exact dd/MM/yyyy HH:mm:ss inputs become dd MMM yyyy, inputs
        // that do not round-trip come back unchanged, and unparsable ones give an empty string.
        String date = "";
        humanReadableDate.replace("\\/", " ");


        // pre-defined date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            Date actualDate = dateFormat.parse(humanReadableDate);

            // formatting the dateString to convert it into a Date
            if (humanReadableDate.equals(dateFormat.format(actualDate))) {
                SimpleDateFormat installedDateFormatOtp = new SimpleDateFormat("dd MMM yyyy");
                date = installedDateFormatOtp.format(actualDate);

            } else {
                return humanReadableDate;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Formats Date
     *
     * @param humanReadableDate :
     * @return : format date dd MMM, yyyy from yyyyMMdd
     */
    public static String formatDateDisplayAlt(String humanReadableDate) {

        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
        // The output pattern contains a comma followed by two spaces, which appear literally in
        // the result; input must be eight digits in yyyyMMdd order, parsed leniently.
        SimpleDateFormat date1 = new SimpleDateFormat("dd MMM,  yyyy");

        // formatting the dateString to convert it into a Date
        if (humanReadableDate != null) {
            try {
                return date1.format(date.parse(humanReadableDate));
            } catch (ParseException e) {
                Logger.logWarning(logTag, e.getMessage());
            }
        }
        // Reached for null input or a ParseException, which is logged as a warning.
        return "";
    }

    /**
     * Formats Date
     *
     * @param humanReadableDate :
     * @return : format date dd MMM yyyy from yyyyMMdd
     */
    public static String formatYyyyMmDd(String humanReadableDate) {

        SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
        // Same conversion as formatDateDisplayAlt without the comma; parse failures are dropped
        // silently and give an empty string.
        SimpleDateFormat date1 = new SimpleDateFormat("dd MMM yyyy");

        // formatting the dateString to convert it into a Date
        if (humanReadableDate != null) {
            try {
                return date1.format(date.parse(humanReadableDate));
            } catch (ParseException e) {
            }
        }
        return "";
    }

    /**
     * Get Applicaton Version
     *
     * @param context
     * @return Package Version
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            // Flags 0 asks for the basic PackageInfo, which is enough for versionName; a failed
            // lookup leaves the empty string returned.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void setReadMoreText(final TextView textView, final int maxLine, final String spanableText, final boolean showMoreText) {
        // The tag stores the original full text on the first call only, so later toggles can
        // restore it after the visible text has been cut.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        ViewTreeObserver vto = textView.getViewTreeObserver();
        // Line measurements need a finished layout, so the work waits for the next global layout
        // pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                try {
                    ViewTreeObserver obs = textView.getViewTreeObserver();
                    // Removing the listener in its first callback makes it run once per
                    // setReadMoreText call; later layouts leave the text alone.
                    obs.removeGlobalOnLayoutListener(this);
                    if (maxLine == 0) {
                        // maxLine 0 keeps the first line minus the label length plus one
                        // character, then appends a space and the label.
                        int lineEndIndex = textView.getLayout().getLineEnd(0);
                        String text = textView.getText().subSequence(0, lineEndIndex - spanableText.length() + 1) + " " + spanableText;
                        textView.setText(text);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(
                                buildReadMoreSpan(textView.getText().toString(), textView, maxLine, spanableText, showMoreText), TextView.BufferType.SPANNABLE);
                    } else if (maxLine > 0 && textView.getLineCount() >= maxLine) {
                        int lineEndIndex = textView.getLayout().getLineEnd(maxLine - 1);
                        String text = textView.getText().subSequence(0, lineEndIndex - spanableText.length() - 4) + "" + " " + spanableText;
                        textView.setText(text);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(
                                buildReadMoreSpan(textView.getText().toString(), textView, maxLine, spanableText, showMoreText), TextView.BufferType.SPANNABLE);
                    } else {
                        // Reached for a negative maxLine, as used for "see less", or when the text
                        // has fewer lines than maxLine; the whole text is kept and the label
                        // appended.
                        int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                        String text = textView.getText().subSequence(0, lineEndIndex) + "" + " " + spanableText;
                        textView.setText(text);
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        textView.setText(
                                buildReadMoreSpan(textView.getText().toString(), textView, lineEndIndex, spanableText, showMoreText), TextView.BufferType.SPANNABLE);
                    }

                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Finds the label's first occurrence and makes that range clickable; if the label is not in
     * the text, the text is returned with no span.
     */
    private static SpannableStringBuilder buildReadMoreSpan(String textViewText, final TextView textView, final int maxLine, String spanableText,
                                                            final boolean showMoreText) {
        final String strTextViewText = textViewText.toString();
        SpannableStringBuilder str = new SpannableStringBuilder(textViewText);
        if (strTextViewText.contains(spanableText)) {
            str.setSpan(new LinkSpan(false) {
                @Override
                public void onClick(View widget) {
                    // Re-setting the same layout params requests a new layout, which lets the
                    // listener added by the next setReadMoreText call fire.
                    textView.setLayoutParams(textView.getLayoutParams());
                    textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                    textView.invalidate();
                    if (showMoreText)
                        AppUtils.setReadMoreText(textView, -1, "see less", false);
                    else
                        AppUtils.setReadMoreText(textView, 3, "\u2026see more", true);
                }
            }, strTextViewText.indexOf(spanableText), strTextViewText.indexOf(spanableText) + spanableText.length(), 0);
        }
        return str;
    }

    public static void setTruncatedText(TextView textview, String text, int maxChar) {
        // Text longer than maxChar is cut, trimmed, then given "...": "Hello world" with maxChar 6
        // becomes "Hello " then "Hello...". Shorter text is only trimmed; a null text throws.
        if (text.length() > maxChar) {
            text = text.substring(0, maxChar);
            text = text.trim() + "...";
        } else {
            text = text.trim();
        }
        textview.setText(text);
    }


    /**
     * Replace Fragment
     *
     * @param fragment
     * @param tag
     * @param containerId
     * @param activity
     */
    public static void replaceFragment(final Fragment fragment, final String tag, final int containerId, final FragmentActivity activity) {
        // A null fragment is ignored without posting anything.
        if (fragment == null) return;
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread; the transaction runs on its next
        // loop pass.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    // add, not replace, so the previous fragment stays under the new one; the
                    // back-stack entry named tag lets Back remove it again.
                    ft.add(containerId, fragment).addToBackStack(tag);
                    ft.commit();
                } catch (Exception e) {
                    // A failing commit, such as one after the activity has saved its state, is
                    // logged instead of crashing.
                    Logger.logWarning(logTag, e.getMessage());
                }

            }
        });
    }

    /** The backend's base URL; the system property plus.backend.url points the app at another server. */
    private static String backendUrl() {
        // The property is read on every call, so changing it at runtime affects the next URL
        // built; callers append method names directly, so the value needs its trailing slash.
        return System.getProperty("plus.backend.url", "https://service.example/app/");
    }

    /**
     * Builds App URL
     *
     * @param methodName
     * @return complete APP Url
     */
    public static String buildAppUrl(String methodName) {
        // Plain concatenation with no separator added: method "login" yields the base URL followed
        // immediately by "login".
        return String.format("%s%s", backendUrl(), methodName);

    }

    /**
     * Builds Tribe Service URL
     *
     * @param methodName
     * @return complete APP Url required for tribe service
     */
    public static String buildTribeServiceUrl(String methodName) {
        // methodName is appended straight after "tribeservice", so any slash it needs must be part
        // of methodName.
        return String.format("%s%s", backendUrl() + "tribeservice", methodName);

    }

    /**
     * Checks the location settings for the given location request
     *
     * @param googleApiClient
     * @param locationRequest
     */
    public static void requestLocationSettings(GoogleApiClient googleApiClient, LocationRequest locationRequest, final Context context, final Activity activity, final int requestCode, final FlagListener flagListener) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // The check runs asynchronously through the client; the outcome arrives in onResult.
        LocationServices.SettingsApi.checkLocationSettings(
                googleApiClient,
                builder.build()).setResultCallback(
                new ResultCallback<LocationSettingsResult>() {
                    @Override
                    public void onResult(LocationSettingsResult result) {
                        final Status status = result.getStatus();
                        switch (status.getStatusCode()) {
                            case LocationSettingsStatusCodes.SUCCESS:
                                Logger.logDebug(logTag, "SUCCESS");
                                // The listener is null-checked here; this method only ever reports
                                // true through it.
                                if (flagListener != null) {
                                    flagListener.onFlag(true, requestCode);
                                }
                                break;
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                Logger.logDebug(logTag, "RESOLUTION_REQUIRED");

                                // Location settings are not satisfied. But could be fixed by showing the user
                                // a dialog.
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    status.startResolutionForResult(
                                            activity, requestCode);
                                } catch (IntentSender.SendIntentException e) {
                                    // Ignore the error.
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                                // Location settings are not satisfied. However, we have no way to
                                // fix the settings so we won't show the dialog.
                                Logger.logDebug(logTag, "SETTINGS_CHANGE_UNAVAILABLE");
                                // Status codes other than the three handled cases fall out of the
                                // switch with no log and no callback.
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Format decimal values with 2 digits
     *
     * @param val
     * @return
     */
    public static String formatDecimal(String val) {
        // An empty string gives "0"; any other value must parse as a double, or
        // NumberFormatException is thrown.
        if (!val.equalsIgnoreCase("")) {
            Double price = Double.parseDouble(val);
            DecimalFormat formatter = new DecimalFormat("#0.00");

            // Two decimals are always written: "12.5" becomes "12.50", while "12" becomes "12.00"
            // and, after the ".00" removal below, "12"; "0.004" formats as "0.00" and ends as "0".
            String stringValue = formatter.format(price).toString();
            if (stringValue.contains(".00")) {
                stringValue = stringValue.replace(".00", "");
            }
            return stringValue;
        } else {
            return "0";
        }
    }

    /**
     * Parses a date to milliseconds
     *
     * @param date
     * @return
     */
    public static long parseDateToMillis(String date) {
        // SimpleDateFormat set i/p format
        long milliseconds = 0;
        // Parsed in the default time zone; a failed parse is logged and 0 is returned, and a null
        // date throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date mDate = sdf.parse(date);
            milliseconds = mDate.getTime();
            System.out.println("Today is " + mDate.getTime());
        } catch (ParseException e) {
            Logger.logWarning(logTag, e.getMessage());
        }
        return milliseconds;
    }

    /**
     * Trims the white space
     *
     * @param s
     * @return
     */
    public static String trimWhitespace(String s) {
        try {
            // \h matches horizontal whitespace, including tabs and the no-break space, which
            // String.trim leaves alone; line breaks at either end are kept. A null s throws inside
            // the try, is printed, and null is returned.
            return s.replaceAll("(^\\h*)|(\\h*$)", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String[] getSortOptions(Context context, String type) {

        String[] sortOption;
        // type selects one of three resource arrays; "plus partners" and "promotionTag" are
        // matched case-insensitively and every other value falls back to the stamp-deals array.
        if (type.equalsIgnoreCase("plus partners")) {
            sortOption = Objects.requireNonNull(context).getResources().getStringArray(R.array.sort_option_array_plus_partner);
        } else if (type.equalsIgnoreCase("promotionTag")) {
            // The guest variant is chosen only when both stored values, pref_access_id and
            // prefs_user_token_no, are empty.
            if (Prefs.getString("pref_access_id", "").isEmpty() && Prefs.getString("prefs_user_token_no", "").isEmpty()) {
                sortOption = Objects.requireNonNull(context).getResources().getStringArray(R.array.sort_option_array_promotion_guest_user);
            } else {
                sortOption = Objects.requireNonNull(context).getResources().getStringArray(R.array.sort_option_array_promotion);
            }
        } else {
            sortOption = Objects.requireNonNull(context).getResources().getStringArray(R.array.sort_option_array_plus_stamp_deals);
        }

        return sortOption;
    }

    /**
     * Validates Date of Birth
     *
     * @param dob
     * @return
     */
    public static boolean isValidDob(String dob) {

        if (dob == null || dob.equals("")) return false;

        // The last four characters are taken as the year; a string shorter than four characters
        // throws, and a non-numeric year throws NumberFormatException before the parse below.
        String yearText = dob.substring(dob.length() - 4, dob.length());

        if (Integer.parseInt(yearText) < 1900) return false;

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing rejects impossible dates such as a 31st day in a 30-day month instead of
        // rolling them over.
        sdf.setLenient(false);

        try {

            Date selectedDate = sdf.parse(dob);
            Date today = new Date();

            // The parsed date is midnight at the start of that day, so a date of today is already
            // before now and counts as valid.
            if (today.after(selectedDate)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            Logger.logWarning("exception in validateMinDOB->{0}", e.toString());
            return false;
        }
    }

    public static boolean isGpsEnabled(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Same GPS-provider test that checkLocationSettings makes before starting the settings
        // flow.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Checks whether the given date is after the current date
     *
     * @return
     */
    public static boolean isFutureDate(int day, int month, int year) {

        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        Date currentTime = cal.getTime();
        System.out.println("Current date: " + currentTime);

        cal2.set(Calendar.YEAR, year);
        // month is expected 1-based and converted to Calendar's 0-based field; a lenient Calendar
        // rolls out-of-range days forward into the next month.
        cal2.set(Calendar.MONTH, month - 1);  // Note: zero based!
        cal2.set(Calendar.DAY_OF_MONTH, day);

        System.out.println("Year is " + cal2.get(Calendar.YEAR));

        Date dobSelectedDate = cal2.getTime();

        // Result is not used
        if (cal.get(Calendar.DAY_OF_MONTH) == day && cal.get(Calendar.MONTH) == month) {
            cal.get(Calendar.YEAR);
        }

        boolean future_date_flag = false;

        // cal2 keeps the time of day from when it was created, so the comparison is between full
        // instants, not whole days.
        if (cal2.after(cal)) {
            System.out.println("Date " + dobSelectedDate + " is after current date.");
            future_date_flag = true;
        }

        return future_date_flag;
    }

    public static String toAnalyticsLabel(String htmlText) {
        // Strips tags and decodes entities to plain text: "<b>A &amp; B</b>" becomes "A & B";
        // before API N the older deprecated overload is used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(htmlText).toString();
    }

    /**
     * Check whether more than 140 ms have passed since the last stored sync time
     *
     * @param throttlePeriod : not used
     * @return : true if the time has passed or no time was stored yet, default false
     */
    public static boolean isThrottleElapsed(long throttlePeriod) {
        // The first call stores now, so the diff is usually 0 and the call returns true.
        if (AppState.getInstance().getLastSyncTime() == 0L)
            AppState.getInstance().setLastSyncTime(System.currentTimeMillis());
        boolean isElapsed = false;
        lastActionTime = System.currentTimeMillis();
        long diff = (lastActionTime - AppState.getInstance().getLastSyncTime());
        Logger.logInfo(logTag, "&&&&&&" + diff);
        // A diff above 140 ms returns true and resets the stored time; shorter gaps return false
        // without resetting. Calls at 1000 (first), 1100, 1150 and 1200 ms give true, false, true
        // (stored 1150), false.
        if (diff == 0) {
            isElapsed = true;
        } else if (diff > 140) {
            AppState.getInstance().setLastSyncTime(lastActionTime);
            isElapsed = true;
        }

        return isElapsed;
    }

    //Show Custom Toast
    public static void showCustomToast(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A missing inflater service ends the call silently with no toast.
        if (layoutInflater == null) {
            return;
        }
        View view = layoutInflater.inflate(R.layout.custom_toast_bottom_align, null);
        Toast toast = new Toast(context);
        toast.setView(view);
        // Anchored to the bottom-right corner and offset 30 dp horizontally and 60 dp vertically,
        // converted to pixels by dpToPx.
        toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, dpToPx(context, 30), dpToPx(context, 60));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    //Show Call confirmation dialog
    public static void showCallDialog(final String phoneNumber, final LoadingCallback callback,
                                      Context context) {
        // The dialog cannot be cancelled by Back or an outside tap, so it closes only through one
        // of its two buttons; it never dials itself, leaving that to the callback.
        new AlertDialog.Builder(context)

                .setMessage(phoneNumber)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The number shown as the message is passed back unchanged for the
                        // callback to act on.
                        callback.onPositiveClick(phoneNumber);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeClick();
                    }
                })
                .create()
                .show();
    }

    public static void fetchAdvertisingId(final Context context) {
        final String errorMessage;
        // The advertising id is read only when Play services report SUCCESS; any other result is
        // logged with its status code.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            // getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread,
            // which is why it runs on a new background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        String googleAdId = adInfo.getId();

                        final boolean userOptOutAdTracking = adInfo.isLimitAdTrackingEnabled(); //check if user has opted out of tracking

                        if (userOptOutAdTracking) {
                            // With limited ad tracking the stored ADID is overwritten with an
                            // empty string, so an earlier id does not remain in prefs.
                            googleAdId = "";
                            Logger.logVerbose(logTag, "userOptOutAdTracking --> Removing AdId from Prefs");
                        }

                        Prefs.putString("ADID", googleAdId);

                    } catch (IOException e) {
                        // Each failure is only logged and leaves the stored ADID unchanged.
                        Logger.logWarning(logTag, e.getMessage());
                    } catch (GooglePlayServicesNotAvailableException e) {
                        Logger.logWarning(logTag, e.getMessage());
                    } catch (GooglePlayServicesRepairableException e) {
                        Logger.logWarning(logTag, e.getMessage());
                    }
                }
            }).start();

        } else {
            errorMessage = "Error: Google Play Services are not available, error: " +
                    GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            Logger.logWarning(logTag, errorMessage);
        }
    }

    /**
     * Check whether NRIC is valid or not
     *
     * @param s
     * @return
     */
    public static boolean isValidNric(String s) {
        s = s.toUpperCase(Locale.getDefault());
        // Case is normalised with the default locale; any length other than 9 is rejected before
        // indexing.
        if (s.length() != 9)
            return false;
        int total = 0;

        // Characters 1 to 7 are weighted 2, 7, 6, 5, 4, 3, 2 in order; a non-digit is skipped and
        // adds nothing.
        String digits = s.substring(1, 8);

        if (!isNotDigit(charAtIndex(digits, 0)))
            total = total + digitValue(charAtIndex(digits, 0)) * 2;

        if (!isNotDigit(charAtIndex(digits, 1)))
            total = total + digitValue(charAtIndex(digits, 1)) * 7;

        if (!isNotDigit(charAtIndex(digits, 2)))
            total = total + digitValue(charAtIndex(digits, 2)) * 6;

        if (!isNotDigit(charAtIndex(digits, 3)))
            total = total + digitValue(charAtIndex(digits, 3)) * 5;

        if (!isNotDigit(charAtIndex(digits, 4)))
            total = total + digitValue(charAtIndex(digits, 4)) * 4;

        if (!isNotDigit(charAtIndex(digits, 5)))
            total = total + digitValue(charAtIndex(digits, 5)) * 3;

        if (!isNotDigit(charAtIndex(digits, 6)))
            total = total + digitValue(charAtIndex(digits, 6)) * 2;

        // A T or G first letter adds 4 to the weighted total before the check value is computed.
        if (s.charAt(0) == 'T' || s.charAt(0) == 'G')
            total = total + 4;

        char lastChar = s.charAt(8);


        // total % 11 is 0..10, so yishNum is 1..11: digits 1234567 weigh 2+14+18+20+20+18+14 =
        // 106, and 106 % 11 = 7 gives 11 - 7 = 4, so with an S or T prefix the last letter must be
        // D.
        double yishNum = (11 - (total % 11));

        // S and T share one letter table and F and G another; G appears in both conditions but
        // reaches only the first branch, and any other first letter returns false.
        if (s.charAt(0) == 'S' || s.charAt(0) == 'T') {
            if (yishNum == 1 && lastChar == 'A')
                return true;
            else if (yishNum == 2 && lastChar == 'B')
                return true;
            else if (yishNum == 3 && lastChar == 'C')
                return true;
            else if (yishNum == 4 && lastChar == 'D')
                return true;
            else if (yishNum == 5 && lastChar == 'E')
                return true;
            else if (yishNum == 6 && lastChar == 'F')
                return true;
            else if (yishNum == 7 && lastChar == 'G')
                return true;
            else if (yishNum == 8 && lastChar == 'H')
                return true;
            else if (yishNum == 9 && lastChar == 'I')
                return true;
            else if (yishNum == 10 && lastChar == 'Z')
                return true;
            else if (yishNum == 11 && lastChar == 'J')
                return true;
            else
                return false;

        } else if (s.charAt(0) == 'F' || s.charAt(0) == 'G') {
            if (yishNum == 1 && lastChar == 'K')
                return true;
            else if (yishNum == 2 && lastChar == 'L')
                return true;
            else if (yishNum == 3 && lastChar == 'M')
                return true;
            else if (yishNum == 4 && lastChar == 'N')
                return true;
            else if (yishNum == 5 && lastChar == 'P')
                return true;
            else if (yishNum == 6 && lastChar == 'Q')
                return true;
            else if (yishNum == 7 && lastChar == 'R')
                return true;
            else if (yishNum == 8 && lastChar == 'T')
                return true;
            else if (yishNum == 9 && lastChar == 'U')
                return true;
            else if (yishNum == 10 && lastChar == 'W')
                return true;
            else if (yishNum == 11 && lastChar == 'X')
                return true;
            else
                return false;
        }
        return false;
    }

}
