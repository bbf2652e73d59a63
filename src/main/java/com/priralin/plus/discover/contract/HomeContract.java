/*
 * Declares the view callbacks for a home screen. They cover progress toggling, a count, note,
 * title, subtitle, a coloured status and a warning code. Dialogs, cards, banners and links are
 * built from title, message and icon strings plus a payload. The interface also handles stamp
 * detail and its hiding, tab items, and actions tagged with the AppConstants.ApiRequest that
 * produced them.
 */
package com.priralin.plus.discover.contract;

import com.priralin.plus.mvp.BaseView;
import com.priralin.plus.model.discover.responsemodel.StampDetail;
import com.priralin.plus.util.AppConstants;

import java.util.List;

public class HomeContract {
    public interface HomeView extends BaseView {
        void showProgress();
        void hideProgress();
        void showCount(int count);
        void showNote(String note);
        void showHomeDialog(String title, String message, String buttonText, Object object);
        void showCard(String title, String message, String icon, Object object);
        /**
         * Takes the same arguments as showHomeDialog plus an extra int named progress.
         */
        void showHomeDialogCode(String title, String message, String buttonText, Object object, int progress);
        void showBanner(String title, String message, String icon, Object object);
        void showTitle(String text);
        void showWarning(String code);
        void showSubtitle(String text);
        void showLink(String title, String message, String icon, String object, String call);
        void showStampDetail(List<?> call, StampDetail methodCall, String string);
        void hideStamp();
        void showCode(int progress);
        void showTabItem(Object item, int tabCount);
        void showStatus(String text, int color);
        void showAction(Object items, AppConstants.ApiRequest method);
        void showHomeMessage(String message, int callCode);
    }
}
