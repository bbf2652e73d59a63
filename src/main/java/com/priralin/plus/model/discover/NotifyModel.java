/*
 * Holds one shared, eagerly created instance that works as a registry of screen callbacks. One
 * part of the app stores a listener in a named slot through a setter, and another part fetches it
 * through the matching getter to call that screen back. Each slot holds a single reference, so
 * setting a slot replaces what was there, and a getter returns null until its setter has run. The
 * fields are package-private, so classes in this package can also read or assign them directly.
 */
package com.priralin.plus.model.discover;

import com.priralin.plus.callbacks.ErrorListener;
import com.priralin.plus.callbacks.MultiStateListener;
import com.priralin.plus.callbacks.ToggleListener;

import java.util.Observable;

public class NotifyModel extends Observable {

    /**
     * Created when the class is initialized, so getInstance never returns null and needs no
     * locking.
     */
    private static final NotifyModel ourInstance = new NotifyModel();
    Object obj;
    MultiStateListener listener;
    String tag;
    IRefresh seeAllStamp;
    ToggleListener accountScreenListener;
    ToggleListener plusPartnerScreenListener;
    ToggleListener myRewardsdealsListener;
    ToggleListener myRewardsStampListener;
    ToggleListener mDescoverDetailListener;
    ToggleListener mDealDetailListener;
    ToggleListener mPurchaseAmntListener;
    ToggleListener partenerScreenListener;
    ToggleListener refreshScreenListener;
    ToggleListener artboxListener;
    ToggleListener categoryListener;
    ErrorListener mSwitchDealsAndStampListener;


    /**
     * Private, so getInstance is the only way to reach the object.
     */
    private NotifyModel() {
    }

    public static NotifyModel getInstance() {
        return ourInstance;
    }


    /**
     * Like every setter here, this replaces the previous reference. The registry keeps the stored
     * object reachable until it is replaced or set to null.
     */
    public void setListener(final MultiStateListener listener) {
        this.listener = listener;
    }

    /**
     * This slot holds an ErrorListener rather than a ToggleListener, so it is read back only
     * through getSwitchDealsAndStampListener.
     */
    public void setSwitchDealsAndStampListener(ErrorListener mSwitchDealsAndStampListener) {
        this.mSwitchDealsAndStampListener = mSwitchDealsAndStampListener;
    }

    public ErrorListener getSwitchDealsAndStampListener() {
        return mSwitchDealsAndStampListener;
    }

    public void setRefreshScreenListener(ToggleListener mRefreshScreenListener) {
        this.refreshScreenListener = mRefreshScreenListener;
    }

    public void setAccountScreenListener(ToggleListener accountScreenListener) {
        this.accountScreenListener = accountScreenListener;
    }

    public ToggleListener getAccountScreenListener() {
        return accountScreenListener;
    }
    public void setPlusPartnerScreenListener(ToggleListener plusPartnerScreenListener) {
        this.plusPartnerScreenListener = plusPartnerScreenListener;
    }
    public ToggleListener getPlusPartnerScreenListener() {
        return plusPartnerScreenListener;
    }

    public void setMDealDetailListener(ToggleListener mDealDetailListener) {
        this.mDealDetailListener = mDealDetailListener;
    }

    public ToggleListener getMDealDetailListener() {
        return mDealDetailListener;
    }


    /**
     * The value stored here is read back through getMerchantFlowListener, not through a getter
     * named after this setter.
     */
    public void setMDescoverDetailListener(ToggleListener mDescoverDetailListener) {
        this.mDescoverDetailListener = mDescoverDetailListener;
    }

    public void setPartenerScreenListener(ToggleListener partenerScreenListener) {
        this.partenerScreenListener = partenerScreenListener;
    }

    /**
     * Overwrites any earlier tag on the shared instance.
     */
    public void setTag(final String tag) {
        this.tag = tag;
    }

    public ToggleListener getMyRewardsdealsListener() {
        return myRewardsdealsListener;
    }
    public void setArtboxListener(ToggleListener mArtboxListener) {
        this.artboxListener = mArtboxListener;
    }

    public void setCategoryListener(ToggleListener mCategoryListener) {

        this.categoryListener = mCategoryListener;
    }


    public ToggleListener getArtboxListener() {
        return artboxListener;
    }
    public void setMyRewardsdealsListener(ToggleListener myRewardsdealsListener) {
        this.myRewardsdealsListener = myRewardsdealsListener;
    }

    public ToggleListener getMyRewardsStampListener() {
        return myRewardsStampListener;
    }

    public void setMyRewardsStampListener(ToggleListener myRewardsStampListener) {
        this.myRewardsStampListener = myRewardsStampListener;
    }

    public void setSeeAllStamp(IRefresh seeAllStamp) {
        this.seeAllStamp = seeAllStamp;
    }

    /**
     * Returns the slot filled by setMDescoverDetailListener.
     */
    public ToggleListener getMerchantFlowListener() {
        return mDescoverDetailListener;
    }

    public ToggleListener getPartenerScreenListener() {
        return partenerScreenListener;
    }

    public ToggleListener getRefreshScreenListener() {
        return refreshScreenListener;
    }
    public IRefresh getSeeAllStamp() {
        return seeAllStamp;
    }

    public ToggleListener getCategoryListener() {
        return categoryListener;
    }

    public MultiStateListener getListener() {
        return listener;
    }

    /**
     * Single-method callback stored by setSeeAllStamp; each call to onRefresh passes a tag string.
     */
    public interface IRefresh {
        void onRefresh(String tag);
    }

}
