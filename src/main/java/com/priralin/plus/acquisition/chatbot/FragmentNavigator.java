/*
 * Swaps fragments into the root layout of a HeroActivity. showFragment wraps replaceFragment, so
 * any failure in the swap is logged and never thrown. The ResultListener callback does nothing.
 */
package com.priralin.plus.acquisition.chatbot;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.priralin.plus.callbacks.ResultListener;
import com.priralin.plus.mvp.BasePresenter;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.Logger;
import com.priralin.plus.view.discover.HeroActivity;
import com.ntuclink.plus.R;

public class FragmentNavigator extends BasePresenter<Object> implements ResultListener {

    public Activity activity;
    private String tag = FragmentNavigator.class.getSimpleName();

    public FragmentNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Results are ignored; no state changes here.
     */
    @Override
    public void onResult(AppConstants.ApiRequest taskType, boolean hasError, String data, String error) {

    }

    /**
     * Every exception is swallowed and logged at info level, so callers get no sign of failure.
     */
    public void showFragment(androidx.fragment.app.Fragment fragment) {
        try {
            replaceFragment(fragment);
        } catch (Exception ex) {
            Logger.logInfo(tag, ex.getMessage());
        }
    }

    protected void replaceFragment(androidx.fragment.app.Fragment fragment) {
        try {
            // The fragment's class name is the back-stack name. popBackStack with flag 0 pops the
            // entries above that name and keeps the named entry.
            String fragmentTag = fragment.getClass().getName();
            if (fragment == null)
                return;
            // The activity must be a HeroActivity, or this cast throws and the catch below logs
            // it.
            FragmentManager fm = ((HeroActivity) activity).getSupportFragmentManager();
            fm.popBackStack(fragmentTag, 0);
            if (fm != null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (fragmentTransaction != null) {
                    // The replace is committed without addToBackStack, so it adds no back-stack
                    // entry.
                    fragmentTransaction.replace(R.id.rootLayout, fragment);
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception ex) {
            Logger.logInfo(tag, ex.getMessage());
        }
    }
}
