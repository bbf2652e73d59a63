package com.priralin.plus.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.priralin.plus.callbacks.LoadingCallback;

/**
 * Acts as its own LoadingCallback, so the dialog's buttons call back into the methods below; only
 * onPositiveClick does any work.
 */
public class LinkWebViewClient extends WebViewClient
        implements LoadingCallback {

    private Context context;
    private String phoneNumber;

    public LinkWebViewClient(Context context) {
        this.context = context;
    }

    /**
     * Matching is exact, so any extra path or suffix is not intercepted. phoneNumber is stored
     * first because onPositiveClick dials the field, not its argument.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.equals("applink://1")) {
            phoneNumber = "5550 0100";
            showCallDialog(phoneNumber, this);
            return true;
        } else if (url.equals("applink://2")) {
            sendEmail("membership@mail.example.");
            return true;
        } else if (url.equals("applink://3")) {
            phoneNumber = "1800 555 0199";
            showCallDialog(phoneNumber, this);
            return true;
        } else if (url.equals("applink://4")) {
            sendEmail("contactus@support.example.");
            return true;
        }
        // Any URL other than the four exact matches falls through to the default WebViewClient
        // handling.
        return super.shouldOverrideUrlLoading(webView, url);
    }


    /**
     * Puts the single address into EXTRA_EMAIL as a one-element array and adds a fixed subject.
     * The intent is wrapped in a chooser, and if no activity can handle it a short toast is shown
     * instead of the exception escaping.
     */
    private void sendEmail(String emailId) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        String[] email = {emailId};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, email);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Example customer service");
        // This second setType replaces "text/plain", so the chooser lists message/rfc822 handlers.
        emailIntent.setType("message/rfc822");
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a dialog that cannot be dismissed by cancelling, so the user must press Call or
     * Cancel. Call passes contact to callback.onPositiveClick and Cancel calls onNegativeClick,
     * which does nothing here.
     */
    private void showCallDialog(String contact, final LoadingCallback callback) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(contact)
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveClick(contact);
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


    /**
     * onCallConfirmed, onCallCancelled and onNegativeClick are empty; the dialog only ever reaches
     * onPositiveClick and onNegativeClick.
     */
    @Override
    public void onCallConfirmed(String phoneNumber) {}

    @Override
    public void onCallCancelled() {}

    @Override
    public void onNegativeClick() {}

    /**
     * ACTION_DIAL only opens the dialer with the number filled in. It places no call, so no call
     * permission is needed.
     */
    @Override
    public void onPositiveClick(String message) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // Dials the number stored by the most recent intercepted link, which is the same number
        // the dialog showed.
        intent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}
