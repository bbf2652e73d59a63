/*
 * Builds and shows the app's modal dialogs: bottom-sheet messages, card hints, stamp and reward
 * results, error notices and a transaction-cancel prompt. Each public show method inflates a
 * layout into a new Dialog, sets typefaces and text, wires its button or close icon to a private
 * handler near the end of the class, styles the window and calls show. Four of them (invalid link,
 * milestone reward, global reward, error) share the static sharedDialog and do nothing while it is
 * showing, so only one of those is on screen at a time. qrCodeDialog is kept static so its button
 * handler can reach it. Handlers dismiss the dialog and may then report a page index, notify a
 * text listener or navigate.
 */
package com.priralin.plus.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.priralin.plus.callbacks.PageIndexListener;
import com.priralin.plus.callbacks.TextListener;
import com.priralin.plus.imagenet.GlideImageLoader;
import com.priralin.plus.model.aquisition.responsemodel.OnboardingCards;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.Logger;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.discover.HeroActivity;
import com.priralin.plus.view.discover.activity.PurchaseAmountActivity;
import com.ntuclink.plus.R;

import java.util.Objects;

/**
 * Every member is static, and the two public Dialog fields are the only state kept between calls.
 */
public class DialogHelper {

    /**
     * Internal key that showDefaultErrorDialog passes to showErrorDialog to select the generic
     * something-wrong message.
     */
    private static final String ERROR_TYPE = "something_went_wrong";
    /**
     * Error code that showErrorDialog maps to the already-active deal message; it must match the
     * caller's string exactly.
     */
    private static final String ACTIVATED_DEAL = "7009";
    /**
     * Serves both as the error code showErrorDialog matches and as the text it then displays, so a
     * caller must pass this exact sentence to get it.
     */
    private static final String FULLY_REDEEMED_DEAL = "Oops, this coupon is fully redeemed";
    private static final String LOG_TAG = DialogHelper.class.getSimpleName();
    /**
     * Holds the dialog built by showInvalidLinkDialog, showMilestoneRewardDialog,
     * showGlobalRewardDialog or showErrorDialog. Each of them checks it first and skips building
     * while it is showing. Some handlers reset it to null after dismissing and others only
     * dismiss; the isShowing check treats both cases the same.
     */
    public static Dialog sharedDialog;
    /**
     * Replaced on every showQrCodeDialog call with no check for a dialog already on screen, so
     * dismissQrDialog acts on the most recently created one.
     */
    public static Dialog qrCodeDialog;


    /**
     * Shows a bottom sheet with a fixed pincode-disabled message; its button dismisses it, and a
     * touch outside also closes it.
     */
    public static void showPincodeDisabledDialog(Context context) {
        Dialog pincodeDisabledDialog = new Dialog(context);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is set; every builder here keeps that order.
        pincodeDisabledDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pincodeDisabledDialog.setContentView(R.layout.dialog_pincode_disable);

        Button btnPincodeDisabled = pincodeDisabledDialog.findViewById(R.id.gotIt_Btn);
        TextView tvPincodeDisabled = pincodeDisabledDialog.findViewById(R.id.pincode_disable_tv);

        TextView tvPinCode = pincodeDisabledDialog.findViewById(R.id.pincode_tv);

        tvPinCode.setTypeface(AppUtils.loadTypeface(context, "R3"));
        btnPincodeDisabled.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));
        tvPincodeDisabled.setTypeface(AppUtils.loadTypeface(context, "Lato-Bold.ttf"));

        // The button closes the dialog only if it is still showing, so a quick second tap does
        // nothing.
        btnPincodeDisabled.setOnClickListener(v -> dismissIfShowing(pincodeDisabledDialog, v));

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(pincodeDisabledDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = pincodeDisabledDialog.getWindow();
        // Bottom gravity with full width and wrapped height gives the bottom-sheet shape that most
        // dialogs here share.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set title null.
        pincodeDisabledDialog.setTitle(null);
        pincodeDisabledDialog.setCanceledOnTouchOutside(true);
        // Apply Animation
        Objects.requireNonNull(pincodeDisabledDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        // Display dialog
        pincodeDisabledDialog.show();

    }

    /**
     * position picks both the name from R.array.card_hint and the image from
     * R.array.card_image_hint, so the two arrays must line up index by index. position must also
     * be a valid index in the string array, or the lookup throws before any dialog is built.
     */
    public static void showCardDigitsDialog(Context context, int position) {
        // Get the array containing the image resource IDs
        TypedArray cardImageArray = context.getResources().obtainTypedArray(R.array.card_image_hint);
        String[] cardNameArray = context.getResources().getStringArray(R.array.card_hint);
        Dialog cardDigitsDialog = new Dialog(context);
        cardDigitsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflate dialog using custom layout
        cardDigitsDialog.setContentView(R.layout.pluscard_dialog);

        // Find view by id from inflated dialog
        TextView tvCardDigitHint = cardDigitsDialog.findViewById(R.id.tvCardlastDigit);
        ImageView tvCross = cardDigitsDialog.findViewById(R.id.imgCross);
        TextView tvLastfourDigit = cardDigitsDialog.findViewById(R.id.tvLastfourDigit);

        tvCardDigitHint.setTypeface(AppUtils.loadTypeface(context, "L1"));
        tvLastfourDigit.setText(cardNameArray[position]); // Set the text for tvLastfourDigit

        // Find the ImageView in the dialog and set the resource at the specified position
        ImageView imgCard = cardDigitsDialog.findViewById(R.id.imgCard);

        // getResourceId falls back to -1 when the entry holds no resource. This is the last read
        // before the TypedArray is recycled further down; reading it after recycle is not allowed.
        imgCard.setImageResource(cardImageArray.getResourceId(position, -1));
        Objects.requireNonNull(cardDigitsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set dialog width and gravity.
        Window window = cardDigitsDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set title null.
        cardDigitsDialog.setTitle(null);
        cardDigitsDialog.setCanceledOnTouchOutside(true);
        // Apply Animation
        Objects.requireNonNull(cardDigitsDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        // Display dialog
        cardDigitsDialog.show();

        // Recycle the TypedArray to free up resources
        cardImageArray.recycle();

        // The close icon dismisses with no isShowing check. Attaching the listener after show
        // still takes effect, because it only runs on a later tap.
        tvCross.setOnClickListener(view -> dismissDialogNow(cardDigitsDialog, view));

    }

    /**
     * Shows the invalid-link notice in sharedDialog. If a shared dialog is already showing, the
     * call is dropped, not queued. Outside touches are disabled, so only the button or the back
     * key closes it, and both paths clear sharedDialog.
     */
    public static void showInvalidLinkDialog(Context context, TextListener textListener) {
        // A null field and an already dismissed dialog both allow a new build; the old Dialog
        // object is simply replaced.
        if (sharedDialog == null || !sharedDialog.isShowing()) {
            sharedDialog = new Dialog(context);
            sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharedDialog.setContentView(R.layout.dialog_invalid_link);

            Button btnInvalidLinkDismiss = sharedDialog.findViewById(R.id.gotIt_Btn);
            TextView tvMessage = sharedDialog.findViewById(R.id.messageText);
            tvMessage.setText(context.getResources().getString(R.string.invalid_link_msg));
            tvMessage.setTypeface(AppUtils.loadTypeface(context, "R3"));
            btnInvalidLinkDismiss.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

            // Closing through the button also notifies textListener, whereas the back-key path in
            // handleBackKeyClearShared does not.
            btnInvalidLinkDismiss.setOnClickListener(view -> dismissInvalidLinkDialog(textListener, view));

            Objects.requireNonNull(sharedDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sharedDialog.setOnKeyListener(
                    (dialog, keyCode, event) -> handleBackKeyClearShared(dialog, keyCode, event)
            );
            Window window = sharedDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            sharedDialog.setTitle(null);
            sharedDialog.setCanceledOnTouchOutside(false);
            // The animation style goes into the window attributes before show, so it is in place
            // when the window is added.
            Objects.requireNonNull(sharedDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
            sharedDialog.show();
        }

    }

    /**
     * Uses the same layout and window setup as showCardDigitsDialog, but the hint text and image
     * come from an OnboardingCards value, with the image loaded into imgCard through
     * GlideImageLoader instead of from a resource array.
     */
    public static void showOnboardingCardDialog(Context context, OnboardingCards onboardingCards) {
        Dialog cardDigitsDialog = new Dialog(context);
        cardDigitsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        cardDigitsDialog.setContentView(R.layout.pluscard_dialog);

        TextView tvCardDigitHint = cardDigitsDialog.findViewById(R.id.tvCardlastDigit);
        ImageView tvCross = cardDigitsDialog.findViewById(R.id.imgCross);
        TextView tvLastfourDigit = cardDigitsDialog.findViewById(R.id.tvLastfourDigit);

        tvCardDigitHint.setTypeface(AppUtils.loadTypeface(context, "L1"));
        tvLastfourDigit.setText(onboardingCards.getCardHint()); // Set the text for tvLastfourDigit

        // Find the ImageView in the dialog and load the card image into it
        ImageView imgCard = cardDigitsDialog.findViewById(R.id.imgCard);

         GlideImageLoader.getInstance().loadImageWithListener(context,onboardingCards.getCardImage(),imgCard);
        Objects.requireNonNull(cardDigitsDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = cardDigitsDialog.getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        cardDigitsDialog.setTitle(null);
        cardDigitsDialog.setCanceledOnTouchOutside(true);
        Objects.requireNonNull(cardDigitsDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        cardDigitsDialog.show();

        // The close icon dismisses directly, with no showing check.
        tvCross.setOnClickListener(view -> dismissBackCardHint(cardDigitsDialog, view));


    }

    /**
     * Shows the fixed stamp error sheet from stamp_error_dialog; Got it dismisses it only if it is
     * still showing, and outside touches also close it.
     */
    public static void showStampErrorDialog(Context context) {

        Dialog stampErrorDialog = new Dialog(context);
        stampErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stampErrorDialog.setContentView(R.layout.stamp_error_dialog);

        Button btn_GotIt = stampErrorDialog.findViewById(R.id.btn_GotIt);
        TextView txtincorectstamp = stampErrorDialog.findViewById(R.id.txt_incorect_stamp);
        TextView txt_stampCorrect = stampErrorDialog.findViewById(R.id.txt_stampCorrect);


        txtincorectstamp.setTypeface(AppUtils.loadTypeface(context, "L2"));
        txt_stampCorrect.setTypeface(AppUtils.loadTypeface(context, "R3"));
        btn_GotIt.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

        btn_GotIt.setOnClickListener(v -> dismissIfShowingOnClick(stampErrorDialog,v));

        //set background.
        Objects.requireNonNull(stampErrorDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set dialog width and gravity.
        Window window = stampErrorDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set title null.
        stampErrorDialog.setTitle(null);
        stampErrorDialog.setCanceledOnTouchOutside(true);
        // Apply Animation
        Objects.requireNonNull(stampErrorDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        stampErrorDialog.show();
    }

    /**
     * Same structure as showStampErrorDialog but inflates stamp_try_again_dialog. Both look up the
     * same view ids, so this layout must define btn_GotIt, txt_incorect_stamp and
     * txt_stampCorrect, or the typeface calls hit a null view.
     */
    public static void showTryAgainDialog(Context context) {

        Dialog tryAgainDialog = new Dialog(context);
        tryAgainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tryAgainDialog.setContentView(R.layout.stamp_try_again_dialog);

        Button btn_GotIt = tryAgainDialog.findViewById(R.id.btn_GotIt);
        TextView txtincorectstamp = tryAgainDialog.findViewById(R.id.txt_incorect_stamp);
        TextView txt_stampCorrect = tryAgainDialog.findViewById(R.id.txt_stampCorrect);


        txtincorectstamp.setTypeface(AppUtils.loadTypeface(context, "L2"));
        txt_stampCorrect.setTypeface(AppUtils.loadTypeface(context, "R3"));
        btn_GotIt.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

        btn_GotIt.setOnClickListener(v -> dismissIfShowingOnTryAgain(tryAgainDialog,v));

        //set background.
        Objects.requireNonNull(tryAgainDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set dialog width and gravity.
        Window window = tryAgainDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set title null.
        tryAgainDialog.setTitle(null);
        tryAgainDialog.setCanceledOnTouchOutside(true);
        // Apply Animation
        Objects.requireNonNull(tryAgainDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        tryAgainDialog.show();
    }

    /**
     * type is compared, ignoring case, against exactly two values. Any other value leaves the
     * title and offer text as the layout defines them, and a null type throws at the first
     * comparison.
     */
    public static void showWellDoneDialog(Context context, String type) {
        Dialog dialog_well_done = new Dialog(context);
        dialog_well_done.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_well_done.setContentView(R.layout.dialog_well_done);

        Button btnDone = dialog_well_done.findViewById(R.id.btn_done);
        TextView tv_well_done_title = dialog_well_done.findViewById(R.id.tv_well_done_title);
        TextView tv_well_done_offer = dialog_well_done.findViewById(R.id.tv_well_done_offer);

        if (type.equalsIgnoreCase("thanks")) {
            // The title is the string resource followed by an emoji prepared by
            // ValidationUtils.processEmoji; this branch joins them with no space, while the well
            // done branch puts a space between.
            tv_well_done_title.setText(context.getResources().getString(R.string.thanks_for_your_message) + "" + ValidationUtils.processEmoji("\uD83D\uDC8C"));
            tv_well_done_offer.setText(R.string.we_will_get_back_contact_us_Text);

        } else if (type.equalsIgnoreCase("well done")) {
            tv_well_done_title.setText(context.getResources().getString(R.string.well_done) + " " + ValidationUtils.processEmoji("\uD83D\uDC4D"));
            tv_well_done_offer.setText(R.string.we_will_get_back_contact_us_Text);

        }

        tv_well_done_title.setTypeface(AppUtils.loadTypeface(context, "L2"));
        btnDone.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

        btnDone.setOnClickListener(v -> dismissIfShowingOnWellDone(dialog_well_done,v));

        //set background.
        Objects.requireNonNull(dialog_well_done.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set dialog width and gravity.
        Window window = dialog_well_done.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set title null.
        dialog_well_done.setTitle(null);
        dialog_well_done.setCanceledOnTouchOutside(true);
        // Apply Animation
        Objects.requireNonNull(dialog_well_done.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        dialog_well_done.show();
    }

    /**
     * Like the well done branch of showWellDoneDialog, but the offer line shows the caller's
     * message, and Done reports page index 0 to pageIndexListener after dismissing.
     */
    public static void showWellDoneDialogWithCallback(Context context,
                                                      String message,
                                                      PageIndexListener pageIndexListener) {
        Dialog wellDoneDialog = new Dialog(context);
        wellDoneDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wellDoneDialog.setContentView(R.layout.dialog_well_done);

        Button btnDone = wellDoneDialog.findViewById(R.id.btn_done);
        TextView tv_well_done_title = wellDoneDialog.findViewById(R.id.tv_well_done_title);
        TextView tv_well_done_offer = wellDoneDialog.findViewById(R.id.tv_well_done_offer);

        tv_well_done_offer.setText(message);
        tv_well_done_title.setText
                (context.getResources().getString(R.string.well_done) + " " +
                        ValidationUtils.processEmoji("\uD83D\uDC4D"));


        tv_well_done_title.setTypeface(AppUtils.loadTypeface(context, "L2"));
        btnDone.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

        btnDone.setOnClickListener(view -> dismissAndNotifyStampOnClick(wellDoneDialog,pageIndexListener,view));
        wellDoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Set dialog width and gravity.
        Window window = wellDoneDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //Set title null.
        wellDoneDialog.setTitle(null);
        wellDoneDialog.setCanceledOnTouchOutside(true);

        //apply Animation
        wellDoneDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;

        //show "this" dialog.
        wellDoneDialog.show();
    }


    /**
     * Shows a full-screen, centered reward sheet in sharedDialog and is skipped while a shared
     * dialog is showing. The sentence joins got_a_chance_to, stampCount, from_us, rewardedBy and
     * to_claim_it with spaces, and only the stamp count is set in bold.
     */
    public static void showMilestoneRewardDialog(Context context, String stampCount, String rewardedBy) {

        if (sharedDialog == null || !sharedDialog.isShowing()) {
            sharedDialog = new Dialog(context);
            sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharedDialog.setContentView(R.layout.dialog_globle_milestone_instruction);

            TextView tv_globle_reward_title = sharedDialog.findViewById(R.id.tv_globle_reward_title);
            TextView tv_okay_got_it = sharedDialog.findViewById(R.id.tv_okay_got_it);
            tv_globle_reward_title.setTypeface(AppUtils.loadTypeface(context, "R3"));
            tv_okay_got_it.setTypeface(AppUtils.loadTypeface(context, "R3"));

            String fixedStr = context.getString(R.string.got_a_chance_to);
            int firstCharacterLength = fixedStr.length();
            // Bold span covers the separating space and the stamp count
            int myStampCount = stampCount.length() + firstCharacterLength + 1;
            String dynamicStr =
                    fixedStr
                            + " " + stampCount + " " + context.getString(R.string.from_us) + " "
                            + rewardedBy + " " +
                            context.getString(R.string.to_claim_it);


            SpannableStringBuilder builder = new SpannableStringBuilder(dynamicStr);
            // Example: if got_a_chance_to is 12 characters long and stampCount is "5", the span
            // runs from 12 to 14. It covers the space at index 12 and the 5 at index 13, and
            // rewardedBy stays regular. INCLUSIVE_INCLUSIVE only matters for text later inserted
            // at the span edges.
            builder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    firstCharacterLength,
                    myStampCount,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_globle_reward_title.setText(builder);

            //set background.
            Objects.requireNonNull(sharedDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.bg_discover)));

            // Both the back image and the okay text dismiss sharedDialog without clearing the
            // field. The guard above still handles this, because a dismissed dialog is not
            // showing.
            View imageView = sharedDialog.findViewById(R.id.img_back);
            imageView.setOnClickListener(v -> dismissSharedDialogOnClick(v));

            tv_okay_got_it.setOnClickListener(v -> dismissSharedDialog(v));
            // Set dialog width and gravity.
            Window window = sharedDialog.getWindow();
            // Unlike the bottom sheets, this dialog fills the screen over the bg_discover color
            // and gets no window animation.
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Set title null.
            sharedDialog.setTitle(null);
            sharedDialog.setCanceledOnTouchOutside(true);
            sharedDialog.show();
        }


    }

    /**
     * Shows a full-screen reward notice in sharedDialog whose text is stampCount, a space and
     * waiting_for_you, with stampCount in bold; it is skipped while a shared dialog is showing.
     */
    public static void showGlobalRewardDialog(Context context, String stampCount) {

        if (sharedDialog == null || !sharedDialog.isShowing()) {
            sharedDialog = new Dialog(context);
            sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharedDialog.setContentView(R.layout.dialog_globle_reward_details);

            TextView tv_globle_reward_title = sharedDialog.findViewById(R.id.tv_globle_reward_title);
            TextView tv_okay_got_it = sharedDialog.findViewById(R.id.tv_okay_got_it);

            String dynamicStr = stampCount + " " + context.getString(R.string.waiting_for_you);

            SpannableStringBuilder builder = new SpannableStringBuilder(dynamicStr);
            // Example: stampCount "12" gives a bold span over indexes 0 and 1, and the space and
            // the waiting_for_you text stay regular.
            int boldEndIndex = stampCount.length(); // Index where the bold part ends
            builder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0, // Start index of the entire string
                    boldEndIndex, // End index of the bold part
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            tv_globle_reward_title.setTypeface(AppUtils.loadTypeface(context, "R3"));
            tv_okay_got_it.setTypeface(AppUtils.loadTypeface(context, "R3"));

            tv_globle_reward_title.setText(builder);

            //set background.
            Objects.requireNonNull(sharedDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.bg_discover)));

            // The okay text is the only view wired to close it, but outside touches also cancel it
            // because setCanceledOnTouchOutside is true.
            tv_okay_got_it.setOnClickListener(v -> dismissSharedOnClick(v));
            // Set dialog width and gravity.
            Window window = sharedDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Set title null.
            sharedDialog.setTitle(null);
            sharedDialog.setCanceledOnTouchOutside(true);
            sharedDialog.show();
        }


    }

    /**
     * Shows a plain AlertDialog holding only the expired-certificate message, with no buttons and
     * outside touches disabled. Any exception thrown while building or showing it is caught and
     * logged at info level only.
     */
    public static void showCertificateExpiredDialog(Context context) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage(R.string.certificate_expired);
            // isBackKeyPressedEvent consumes the back-key release before the dialog's own key
            // handling sees it.
            builder.setOnKeyListener((dialog, which, event) -> isBackKeyPressedEvent(dialog, which, event));

            //Creating dialog box
            AlertDialog alert = builder.create();

            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } catch (Exception e) {
            Logger.logInfo(LOG_TAG, e.getMessage());
        }

    }

    /**
     * Shows a congratulations sheet with result as its message, and outside touches disabled. Done
     * and the back key both dismiss it. Only when type is collect_stamp or reward_stamp, ignoring
     * case, do they also report page index 0.
     */
    public static void showCongratulationsDialog(Context context, String result, String type,
                                                 PageIndexListener pageIndexListener) {

        Dialog congratulation_dialog = new Dialog(context);
        congratulation_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        congratulation_dialog.setContentView(R.layout.dialog_congratulations);

        Button btnDone = congratulation_dialog.findViewById(R.id.btn_done);
        TextView congrastv = congratulation_dialog.findViewById(R.id.Congrats_tv);
        congrastv.setTypeface(AppUtils.loadTypeface(context, "R3"));
        TextView tvcongrats = congratulation_dialog.findViewById(R.id.tvCongrats);

        congrastv.setText(result);

        tvcongrats.setTypeface(AppUtils.loadTypeface(context, "Lato-Bold.ttf"));

        btnDone.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

        btnDone.setOnClickListener(v -> dismissAndNotifyStamp(congratulation_dialog,type,pageIndexListener,v));
        // The lambda passes both the captured congratulation_dialog and the DialogInterface, and
        // handleCongratsBackKey acts on the captured one.
        congratulation_dialog.setOnKeyListener(
                (dialog, keyCode, event) -> handleCongratsBackKey(congratulation_dialog, type, pageIndexListener,
                        dialog, keyCode, event)
        );

        //set background.
        Objects.requireNonNull(congratulation_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Set dialog width and gravity.
        Window window = congratulation_dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Set title null.
        congratulation_dialog.setTitle(null);
        congratulation_dialog.setCanceledOnTouchOutside(false);
        // Apply Animation
        Objects.requireNonNull(congratulation_dialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        congratulation_dialog.show();
    }

    /**
     * The error dialog with the "something went wrong" message.
     */
    public static void showDefaultErrorDialog(Context mContext) {
        // Goes through the shared-dialog path, so nothing is shown while another shared dialog is
        // on screen.
        showErrorDialog(mContext, ERROR_TYPE);
    }

    /**
     * Shows an error sheet in sharedDialog whose message is chosen by errorCode, and does nothing
     * while a shared dialog is showing.
     */
    public static void showErrorDialog(Context mContext, String errorCode) {
        try {

            if (sharedDialog == null || !sharedDialog.isShowing()) {
                sharedDialog = new Dialog(mContext);
                sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sharedDialog.setContentView(R.layout.dialog_error_msg);

                Button btnDismiss = sharedDialog.findViewById(R.id.gotIt_Btn);
                TextView tvMessage = sharedDialog.findViewById(R.id.messageText);

                // An errorCode that matches none of the three constants leaves the layout's
                // default message. A null errorCode makes the string switch throw a
                // NullPointerException, which is caught below after sharedDialog was already
                // assigned. Since that dialog never showed, the next call rebuilds it.
                switch (errorCode) {
                    case ERROR_TYPE:
                        tvMessage.setText(mContext.getResources().getString(R.string.something_wrong));
                        break;
                    case ACTIVATED_DEAL:
                        tvMessage.setText(mContext.getResources().getString(R.string.already_active_deal));

                        break;
                    case FULLY_REDEEMED_DEAL:
                        tvMessage.setText(FULLY_REDEEMED_DEAL);

                        break;
                }

                tvMessage.setTypeface(AppUtils.loadTypeface(mContext, "R3"));
                btnDismiss.setTypeface(AppUtils.loadTypeface(mContext, "Lato-Semibold.ttf"));

                // The button and the back key both dismiss and clear sharedDialog; outside touches
                // are disabled.
                btnDismiss.setOnClickListener(v -> dismissSharedNoCallback(v));

                //set background.
                Objects.requireNonNull(sharedDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                sharedDialog.setOnKeyListener(
                        (dialog, keyCode, event) -> handleBackKeyDismissShared(dialog, keyCode, event)
                );
                // Set dialog width and gravity.
                Window window = sharedDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                // Set title null.
                sharedDialog.setTitle(null);
                sharedDialog.setCanceledOnTouchOutside(false);
                // Apply Animation
                Objects.requireNonNull(sharedDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
                sharedDialog.show();
            }


        } catch (Exception e) {
            // Failures are logged as warnings and not rethrown, so the caller cannot tell whether
            // the dialog appeared.
            Logger.logWarning(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Shows the error layout with errorCode itself as the message text. It builds a local Dialog
     * that shadows the static field, so it neither checks nor occupies sharedDialog and can appear
     * over a shared dialog.
     */
    public static void showErrorDialogWithCallback(Context mContext, String errorCode, String type,
                                                   PageIndexListener pageIndexListener, String message) {

        Dialog sharedDialog = new Dialog(mContext);
        sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sharedDialog.setContentView(R.layout.dialog_error_msg);
        Button btnDismiss = sharedDialog.findViewById(R.id.gotIt_Btn);
        TextView tvMessage = sharedDialog.findViewById(R.id.messageText);
        tvMessage.setText(errorCode);
        tvMessage.setTypeface(AppUtils.loadTypeface(mContext, "R3"));
        btnDismiss.setTypeface(AppUtils.loadTypeface(mContext, "Lato-Semibold.ttf"));

        // The button dismisses and reports page index 1. The key listener swallows the back
        // release, and outside touches are off.
        btnDismiss.setOnClickListener(view -> dismissAndNotifyOk(sharedDialog, pageIndexListener,view));

        sharedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharedDialog.setOnKeyListener(
                (dialogInterface, keyCode, event) -> isBackKeyPressed(dialogInterface, keyCode, event)
        );

        Window window = sharedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        sharedDialog.setTitle(null);
        sharedDialog.setCanceledOnTouchOutside(false);

        Objects.requireNonNull(sharedDialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        sharedDialog.show();
    }

    /**
     * Shows the well done layout with the caller's title and message. When type is
     * card_replacment, ignoring case, the blank spacer is hidden and the mail card image shown;
     * for any other or absent type the reverse holds.
     */
    public static void showWellDoneCardDialog(Context context,
                                              String result,
                                              String message,
                                              PageIndexListener pageIndexListener, String type) {
        Dialog dialogWellDoneCard = new Dialog(context);
        dialogWellDoneCard.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWellDoneCard.setContentView(R.layout.dialog_well_done);

        Button btnDone = dialogWellDoneCard.findViewById(R.id.btn_done);
        View blankView = dialogWellDoneCard.findViewById(R.id.blank_view);
        ImageView mailPlusCard = dialogWellDoneCard.findViewById(R.id.mail_plus_card);

        // ValidationUtils.isPresent is checked before equalsIgnoreCase, so a type it rejects never
        // reaches the comparison.
        blankView.setVisibility(ValidationUtils.isPresent(type) &&
                type.equalsIgnoreCase("card_replacment") ? View.GONE : View.VISIBLE);
        mailPlusCard.setVisibility(ValidationUtils.isPresent(type) &&
                type.equalsIgnoreCase("card_replacment") ? View.VISIBLE : View.GONE);

        TextView tv_well_done_title = dialogWellDoneCard.findViewById(R.id.tv_well_done_title);
        TextView tv_well_done_offer = dialogWellDoneCard.findViewById(R.id.tv_well_done_offer);

        tv_well_done_offer.setText(message);
        // The title is result followed by a space and the emoji returned by processEmoji.
        tv_well_done_title.setText
                (result + " " +
                        ValidationUtils.processEmoji("\uD83D\uDC4D"));


        tv_well_done_title.setTypeface(AppUtils.loadTypeface(context, "L2"));
        btnDone.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

        // Done dismisses and reports page index 1. The back release is swallowed and outside
        // touches are off, so Done is the only close path wired here.
        btnDone.setOnClickListener(view -> dismissAndNotifyOkOnClick(dialogWellDoneCard, pageIndexListener,view));
        dialogWellDoneCard.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Set dialog width and gravity.
        Window window = dialogWellDoneCard.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        //Set title null.
        dialogWellDoneCard.setTitle(null);
        dialogWellDoneCard.setCanceledOnTouchOutside(false);

        //apply Animation
        dialogWellDoneCard.getWindow().getAttributes().windowAnimations = R.style.animationName;
        dialogWellDoneCard.setOnKeyListener(
                (dialogInterface, keyCode, event) -> isBackKeyEvent(dialogInterface, keyCode, event)
        );

        //show "this" dialog.
        dialogWellDoneCard.show();
    }

    /**
     * Shows a non-cancelable transaction notice. result replaces the heading only when
     * transaction_cancel equals transaction_cancel, transaction_expire or
     * wrong_qr_code_payment_transaction_cancled, ignoring case. Got it then either finishes the
     * purchase screen or restarts at HeroActivity, depending on type.
     */
    public static void showTransactionCancelDialog(Context context, String result, String message,
                                                   String transaction_cancel, Activity activity,
                                                   String type) {
        Dialog pincodeCanceldialog = new Dialog(context);
        pincodeCanceldialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pincodeCanceldialog.setContentView(R.layout.dialog_transaction_cancel);

        Button btnPincodeDisabled = pincodeCanceldialog.findViewById(R.id.gotIt_Btn);
        // setCancelable(false) blocks cancelling by back key and by outside touch, so the button
        // is the only exit.
        pincodeCanceldialog.setCancelable(false);
        TextView tvPinCode = pincodeCanceldialog.findViewById(R.id.pincode_tv);
        tvPinCode.setTypeface(AppUtils.loadTypeface(context, "R3"));

        TextView tvPincodeDisabled = pincodeCanceldialog.findViewById(R.id.pincode_disable_tv);
        tvPincodeDisabled.setTypeface(AppUtils.loadTypeface(context, "L2"));

        btnPincodeDisabled.setTypeface(AppUtils.loadTypeface(context, "Lato-Semibold.ttf"));

        if (transaction_cancel.equalsIgnoreCase("transaction_cancel")) {
            tvPincodeDisabled.setText(result);

        }
        // message goes into the body whatever transaction_cancel holds.
        tvPinCode.setText(message);

        if (transaction_cancel.equalsIgnoreCase("transaction_expire")) {
            tvPincodeDisabled.setText(result);
        }
        tvPinCode.setText(message);
        if (transaction_cancel.equalsIgnoreCase("wrong_qr_code_payment_transaction_cancled")) {

            tvPincodeDisabled.setText(result);
        }
        tvPinCode.setText(message);

        btnPincodeDisabled.setOnClickListener(view -> handleFinishOrHeroClick(pincodeCanceldialog, type, context,view));

        Objects.requireNonNull(pincodeCanceldialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = pincodeCanceldialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        pincodeCanceldialog.setTitle(null);
        pincodeCanceldialog.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(pincodeCanceldialog.getWindow()).getAttributes().windowAnimations = R.style.animationName;
        pincodeCanceldialog.show();
    }

    /**
     * Shows the QR-code sheet and stores it in qrCodeDialog, replacing any earlier reference, so
     * the Done handler reads the field instead of a captured local.
     */
    public static void showQrCodeDialog(Context context) {
        qrCodeDialog = new Dialog(context);
        qrCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        qrCodeDialog.setContentView(R.layout.dialog_qr_code_scanner);
        Button btnDone = qrCodeDialog.findViewById(R.id.btn_done);

        TextView tv_redem_link_pt = qrCodeDialog.findViewById(R.id.tv_redemm_link_pt);
        tv_redem_link_pt.setTypeface(AppUtils.loadTypeface(context, "L2"));

        TextView tv_qr_code_display = qrCodeDialog.findViewById(R.id.tv_qr_code_display);
        tv_qr_code_display.setTypeface(AppUtils.loadTypeface(context, "R3"));

        btnDone.setOnClickListener(v -> dismissQrDialog(v));
        qrCodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = qrCodeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        qrCodeDialog.setTitle(null);
        qrCodeDialog.setCanceledOnTouchOutside(true);
        qrCodeDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;

        qrCodeDialog.show();
    }

    /**
     * Shows the back-of-card hint. Its close icon is wired after show and dismisses directly, and
     * outside touches also close it.
     */
    public static void showBackCardHintDialog(Context context) {
        Dialog backCardHintDialog = new Dialog(context);
        backCardHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backCardHintDialog.setContentView(R.layout.back_card_hint_dialog);

        ImageView imgCross = backCardHintDialog.findViewById(R.id.imgCross);
        TextView tvLastfourDigit = backCardHintDialog.findViewById(R.id.tvLastfourDigit);
        tvLastfourDigit.setTypeface(AppUtils.loadTypeface(context, "L1"));

        backCardHintDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Window window = backCardHintDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        backCardHintDialog.setTitle(null);
        backCardHintDialog.setCanceledOnTouchOutside(true);
        backCardHintDialog.getWindow().getAttributes().windowAnimations = R.style.animationName;
        backCardHintDialog.show();

        imgCross.setOnClickListener(view -> dismissDialogClick(backCardHintDialog, view));
    }

    /**
     * Returns true only for the release of the back key, which consumes it so the dialog's own
     * back handling does not cancel the dialog. Any other event returns false and takes the
     * default path.
     */
    private  static  boolean isBackKeyPressedEvent(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent){

        return keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Dismisses without checking isShowing; the view argument exists only to fit the click lambda.
     */
    private static void dismissDialogNow(Dialog dialog, View v){

        dialog.dismiss();
    }

    /**
     * Reads the static field, so it dismisses whichever QR dialog was created last; if that one is
     * already gone, the call does nothing.
     */
    private static void dismissQrDialog(View v){

        if(qrCodeDialog.isShowing()){
            qrCodeDialog.dismiss();
        }
    }

    /**
     * Relies on sharedDialog still holding the milestone dialog whose button called it; the
     * showing guard keeps the field from being replaced while that dialog is up. The field is left
     * set afterwards.
     */
    private  static void dismissSharedDialog(View v) {
        sharedDialog.dismiss();
    }

    /**
     * Unconditional dismiss for the onboarding card's close icon, the same as dismissDialogNow.
     */
    private  static void dismissBackCardHint(Dialog  dialog, View v){
        dialog.dismiss();
    }

    /**
     * Same test as isBackKeyPressedEvent; showErrorDialogWithCallback uses it to consume the back
     * release.
     */
    private static boolean isBackKeyPressed(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent){

        return keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Used by the global reward dialog; it dismisses without nulling the field.
     */
    private static void dismissSharedOnClick(View v){

        sharedDialog.dismiss();
    }

    /**
     * Dismisses and clears sharedDialog only when it is showing, so a repeat tap after dismissal
     * does nothing.
     */
    private static void dismissSharedNoCallback(View v){

        if(sharedDialog != null && sharedDialog.isShowing()){

            sharedDialog.dismiss();
            sharedDialog = null;
        }
    }

    /**
     * Back-image handler of the milestone dialog, with the same effect as dismissSharedDialog.
     */
    private   static   void dismissSharedDialogOnClick(View v){

        sharedDialog.dismiss();
    }

    /**
     * Same back-release test again, used by showWellDoneCardDialog.
     */
    private  static boolean  isBackKeyEvent(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent){
        return keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK;

    }

    /**
     * Reports page index 1 only when this call did the dismiss, so a second tap cannot report
     * twice.
     */
    private  static void dismissAndNotifyOkOnClick(Dialog dialog, PageIndexListener pageIndexListener, View v){

        if(dialog.isShowing()){

            dialog.dismiss();
            pageIndexListener.onPageIndex(1);
        }
    }

    /**
     * Same behaviour as dismissAndNotifyOkOnClick, bound to the button of
     * showErrorDialogWithCallback.
     */
    private  static void dismissAndNotifyOk(Dialog dialog, PageIndexListener pageIndexListener, View v){

        if(dialog.isShowing()){

            dialog.dismiss();
            pageIndexListener.onPageIndex(1);
        }
    }

    /**
     * Guarded dismiss for the pincode-disabled button; the next three handlers work the same way,
     * each bound to one dialog's button.
     */
    private  static void dismissIfShowing(Dialog dialog, View v){

        if(dialog.isShowing()){

            dialog.dismiss();
        }
    }

    /**
     * Guarded dismiss for the try-again Got it button.
     */
    private  static void dismissIfShowingOnTryAgain(Dialog dialog, View v){

        if(dialog.isShowing()){

            dialog.dismiss();
        }
    }

    /**
     * Guarded dismiss for the stamp error Got it button.
     */
    private  static void dismissIfShowingOnClick(Dialog dialog, View v){

        if(dialog.isShowing()){

            dialog.dismiss();
        }
    }

    /**
     * Guarded dismiss for the Done button of showWellDoneDialog.
     */
    private  static void dismissIfShowingOnWellDone(Dialog dialog, View v){

        if(dialog.isShowing()){

            dialog.dismiss();
        }
    }

    /**
     * Reports page index 0 once, and only after a dismiss that actually happened.
     */
    private  static void dismissAndNotifyStampOnClick(Dialog dialog, PageIndexListener pageIndexListener, View v){

        if(dialog.isShowing()){

            dialog.dismiss();
            pageIndexListener.onPageIndex(0);
        }
    }

    /**
     * After dismissing, type "3" (ignoring case) finishes the hosting PurchaseAmountActivity, and
     * any other type starts HeroActivity. The cast requires context to be that activity. A
     * ClassCastException or a failed start is caught and only logged, after the dialog has already
     * been dismissed.
     */
    private static void handleFinishOrHeroClick(Dialog dialog, String type, Context context, View v){


        if(dialog.isShowing()){

            try {

                dialog.dismiss();
                if(type.equalsIgnoreCase("3")){

                    ((PurchaseAmountActivity)context).finish();

                }else{

                    Intent intent = new Intent(context, HeroActivity.class);
                    // NEW_TASK together with CLEAR_TASK starts HeroActivity as the root of a fresh
                    // task and removes the activities already in it; NEW_TASK also lets a
                    // non-activity context start it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            } catch (Exception e) {

                Logger.logWarning(LOG_TAG, e.getMessage());
            }
        }
    }

    /**
     * The page index is reported only for collect_stamp or reward_stamp, compared ignoring case;
     * other types just dismiss. A null type throws after the dismiss has run.
     */
    private static void dismissAndNotifyStamp(Dialog dialog, String type, PageIndexListener pageIndexListener, View v){

        if (dialog.isShowing()) {
            dialog.dismiss();
            if (type.equalsIgnoreCase("collect_stamp")
                    || type.equalsIgnoreCase("reward_stamp")) {

                pageIndexListener.onPageIndex(0);
            }

        }

    }

    /**
     * Unconditional dismiss for the back-card hint's close icon.
     */
    private  static void dismissDialogClick(Dialog dialog, View v){

        dialog.dismiss();
    }

    /**
     * On the back release it mirrors dismissAndNotifyStamp and returns true whether or not the
     * dialog was still showing, so the release never reaches the default handling. Other events
     * return false.
     */
    private static boolean handleCongratsBackKey(Dialog dialog, String type, PageIndexListener pageIndexListener,
                                                 DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent){

        if(keyEvent.getAction() == KeyEvent.ACTION_UP &&  keyCode == KeyEvent.KEYCODE_BACK){

            if(dialog.isShowing()){

                dialog.dismiss();

                if (type.equalsIgnoreCase("collect_stamp")
                        || type.equalsIgnoreCase("reward_stamp")) {

                    pageIndexListener.onPageIndex(0);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Dismisses and clears sharedDialog, then calls onText with an empty string, skipping a null
     * listener. If the shared dialog is not showing, nothing happens, which also keeps the
     * listener from firing twice.
     */
    private static void dismissInvalidLinkDialog(TextListener textListener, View view) {
        if (sharedDialog != null && sharedDialog.isShowing()) {
            sharedDialog.dismiss();
            sharedDialog = null;
            if (textListener != null) {
                textListener.onText("");
            }
        }

    }
    /**
     * Back handler of the invalid-link dialog: on the back release it dismisses and clears
     * sharedDialog without calling textListener, and it consumes that release even when nothing
     * was showing.
     */
    private static boolean handleBackKeyClearShared(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent){

        if(keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){

            if(sharedDialog != null && sharedDialog.isShowing()){

                sharedDialog.dismiss();
                sharedDialog = null;
            }

            return  true;
        }

        return false;

    }

    /**
     * Same logic as handleBackKeyClearShared, attached to the shared error dialog built by
     * showErrorDialog.
     */
    private static boolean handleBackKeyDismissShared(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent){

        if(keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK){

            if(sharedDialog != null && sharedDialog.isShowing()){

                sharedDialog.dismiss();
                sharedDialog = null;
            }

            return  true;
        }

        return false;
    }


}
