/*
 * Shows a full-screen, non-cancelable dialog whose image and close button depend on plusUser, with
 * one button that opens a link in another app. plusUser arrives through the Boolean constructor,
 * is written to the saved-instance Bundle, and is read back in onCreate when the framework
 * recreates the fragment with the empty constructor. If no activity can handle the link,
 * openMembershipPage starts a second ACTION_VIEW link instead.
 */
package com.priralin.plus.view.sunset;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ntuclink.plus.R;

public class SunsetDialogFragment extends DialogFragment {

    /**
     * Bundle key under which plusUser survives recreation.
     */
    private static final String KEY_PLUS_USER = "plusUser";

    /**
     * Boxed so that null can mean not yet known; onCreate restores it only while it is null.
     */
    private Boolean plusUser;

    /**
     * Used when the framework recreates the fragment; plusUser then comes only from saved state.
     */
    public SunsetDialogFragment() {
    }

    public SunsetDialogFragment(Boolean plusUser){
        this.plusUser = plusUser;
    }

    /**
     * The first intent gets FLAG_ACTIVITY_NEW_TASK. If no activity resolves it, startActivity
     * throws ActivityNotFoundException and the fallback link is started instead.
     */
    private void openMembershipPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://subdomain.adj.st/myaccount/memberships/plus?adj_t=TRACKER_TOKEN"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fall back to the store listing when nothing can open the link
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.storeapp"));
            getContext().startActivity(intent);
        }
    }

    private void onOpenAppClicked(View view) {
        openMembershipPage();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when nothing was passed in, so a value given to the constructor takes
        // precedence.
        if (plusUser == null && savedInstanceState != null && savedInstanceState.containsKey(KEY_PLUS_USER)) {
            plusUser = savedInstanceState.getBoolean(KEY_PLUS_USER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (plusUser != null) {
            outState.putBoolean(KEY_PLUS_USER, plusUser);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View createdView = inflater.inflate(R.layout.fragment_sunset_dialog, container);

        // plusUser must be non-null here, because unboxing null throws NullPointerException; that
        // happens if the empty constructor was used and no saved value exists.
        if (plusUser) {
            ((ImageView) createdView.findViewById(R.id.ivSunsetPlus)).setImageResource(R.drawable.img_sunset_a);
            createdView.findViewById(R.id.btnCloseSunsetPlus).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) createdView.findViewById(R.id.ivSunsetPlus)).setImageResource(R.drawable.img_sunset_b);
            createdView.findViewById(R.id.btnCloseSunsetPlus).setVisibility(View.GONE);
        }
        // Back presses and outside touches do not close the dialog. Since the close button is GONE
        // for non-plus users, this class gives them no way to dismiss it.
        setCancelable(false);

        createdView.findViewById(R.id.btnCloseSunsetPlus).setOnClickListener(this::onCloseClicked);
        createdView.findViewById(R.id.btnOpenApp).setOnClickListener(this::onOpenAppClicked);
        return createdView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing happens in onStart, once the dialog's window is set up; the null check skips it
        // when there is no dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transperent);
         }
    }

}
