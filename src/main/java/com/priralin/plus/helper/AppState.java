/*
 * Holds one process-wide, mutable set of session, user, search, filter, paging and location values
 * that screens read and write through plain getters and setters. getInstance creates the shared
 * object on its first call and returns that same object afterwards. resetInstance drops it, so the
 * next getInstance starts again from the field initializers. Apart from setLastLocation, which
 * skips null, every setter stores its argument as given and every getter returns the stored value
 * or reference. The list from getFilterItems is therefore the live shared list. Reads return
 * whatever the last writer stored, and no order between writers is enforced here.
 */
package com.priralin.plus.helper;

import android.location.Location;

import com.priralin.plus.model.discover.responsemodel.FilterItemsModel;

import java.util.ArrayList;

/**
 * @summary This file is used to set and get the global variable value
 */
public class AppState {
    /**
     * Filled lazily by getInstance and cleared by resetInstance; while it is null, the next
     * getInstance call builds a new object with every default below.
     */
    private static AppState instance = null;
    private String lastName = "";
    private String dealId = "";
    private String outletId = "";
    private String merchantId = "";
    private String keyword = "";
    private String pendingMobile = "";
    /**
     * firstName and email have no initializer, so their getters return null until a setter runs.
     * lastName and the other fields initialized to an empty string never return null unless a
     * caller stores null.
     */
    private String firstName;
    private String email;
    /**
     * categoryName, subCategoryName and brandName are separate from selectedCategory,
     * selectedSubCategory and selectedBrand, and nothing here copies one set into the other. The
     * first three start empty and the last three start null.
     */
    private String categoryName = "";
    private String subCategoryName = "";
    private String brandName = "";
    /**
     * filterValue and filterKey start null, so getFilterValue and getFilterKey return null until
     * setFilterValue or setFilterKey is called.
     */
    private String filterValue;
    private String filterKey;
    private boolean guestMode = false;
    /**
     * Starts true, unlike the other flags here, so getFirstLaunch reports true until
     * setFirstLaunch stores false.
     */
    private boolean firstLaunch = true;
    private boolean loggedIn = false;
    private boolean hasPromotion = false;
    /**
     * Starts at -1, so until setSelectedPosition runs, the getter returns a negative value that no
     * list index can take.
     */
    private int selectedPosition = -1;
    /**
     * currentPage starts at 0 while pageNumber starts at 1. They are separate fields with separate
     * setters, and nothing here keeps them in step.
     */
    private int currentPage = 0;
    private int totalItems = 0;
    private boolean filterApplied = false;
    private boolean filterSearch = false;
    private boolean showSoldOut = false;
    private String cardNumber;
    private String searchText = "";
    /**
     * Sort type and distance are kept as strings starting at the text 0, not as numbers, so a
     * caller that needs a number must parse them.
     */
    private String sortType = "0";
    private String selectedStoreName;
    private boolean mapVisible = false;
    private String promoCode = "";
    private String brandLogo = "";
    private String bannerUrl = "";
    private boolean listMode = false;
    private boolean searchActive = false;
    private String selectedTab = "";
    private boolean reloadNeeded = false;
    private boolean cartVisible = false;
    private String startDate = "";
    private String endDate = "";
    private boolean locationUpdated = false;
    private boolean filterExpanded = false;
    /**
     * Like selectedPosition, starts at -1 and keeps that value until setSortIndex stores another.
     */
    private int sortIndex = -1;
    private String distance = "0";
    /**
     * Written only through setLastLocation, which ignores null. Once a fix is stored, it stays
     * until a newer non-null one replaces it or the instance is reset.
     */
    private Location lastLocation;
    private int retryCount = 0;
    private boolean promoApplied = false;
    private boolean pendingOrder = false;
    /**
     * hasLocation, locationEnabled and locationUpdated are three independent flags. Setting one
     * does not change the others, and setLastLocation sets none of them.
     */
    private boolean hasLocation = false;
    /**
     * pageSize and columnCount have no initializer, so both read 0 until set; a caller that
     * divides by either must set it first.
     */
    private int pageSize;
    private int columnCount;
    /**
     * totalPages and listPosition have package access, so classes in this package can read or
     * write them without going through the accessors.
     */
    int totalPages;
    int listPosition;
    /**
     * Starts as an empty list, so getFilterItems returns a usable list before any setter runs.
     */
    private ArrayList<FilterItemsModel> filterItems = new ArrayList<>();
    private String mobileNumber = "";
    private String fcmToken = "";
    /**
     * Public and without accessors, so it is reached only by direct field access.
     */
    public boolean activated = false;
    private long lastSyncTime = 0;
    private boolean locationEnabled = false;
    private String selectedCategory;
    private String selectedSubCategory;
    private String selectedBrand;
    private String selectedOutlet;
    private String selectedMerchant;
    private String nric;
    private int pageNumber = 1;
    private boolean sortApplied = false;
    private boolean skipClickTracking = false;
    /**
     * 0-based position of the last clicked item, kept as a string.
     */
    private String clickPosition = "0";
    private boolean mobileVerified = false;
    private String userFirstName = "";
    private String userEmail = "";
    private String userMobile = "";

    /**
     * Creates the instance on the first call, or on the first call after resetInstance, and
     * returns that same object on every later call. Example: after getInstance().setDealId with
     * some id, a second getInstance still sees that id; after resetInstance, the next call returns
     * a new object whose dealId is empty.
     */
    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * Callers that already hold the old reference keep using it. Later getInstance calls get a
     * fresh object, so filter items, lastLocation and every other stored value are lost to them.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Returns the stored list itself, not a copy, so items added or removed through it are seen by
     * every reader. It is null only if setFilterItems was given null.
     */
    public ArrayList<FilterItemsModel> getFilterItems() {
        return filterItems;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public boolean getFilterApplied() {
        return filterApplied;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public boolean getFilterSearch() {
        return filterSearch;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedCategory(String text) {
        this.selectedCategory = text;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setSelectedSubCategory(String text) {
        this.selectedSubCategory = text;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setSelectedBrand(String text) {
        this.selectedBrand = text;
    }

    public boolean getPromoApplied() {
        return promoApplied;
    }

    public boolean getPendingOrder() {
        return pendingOrder;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNric() {
        return nric;
    }

    public boolean getHasLocation() {
        return hasLocation;
    }

    public boolean getHasPromotion() {
        return hasPromotion;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean getLoggedIn() {
        return loggedIn;
    }

    public boolean getFirstLaunch() {
        return firstLaunch;
    }

    public boolean getGuestMode() {
        return guestMode;
    }

    public String getPendingMobile() {
        return pendingMobile;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDealId() {
        return dealId;
    }

    public String getOutletId() {
        return outletId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public String getSelectedSubCategory() {
        return selectedSubCategory;
    }

    public String getSelectedBrand() {
        return selectedBrand;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    /**
     * A null argument leaves the previous location in place. LocationUpdater's callback passes its
     * latest result here even when that result is null, so a stored fix is never erased that way.
     */
    public synchronized void setLastLocation(Location lastLocation) {
        if (lastLocation != null) {
            this.lastLocation = lastLocation;
        }
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * through getFilterItems.
     */
    public void setFilterItems(ArrayList<FilterItemsModel> filterItems) {
        this.filterItems = filterItems;
    }

    public void setLocationUpdated(boolean updated) {
        this.locationUpdated = updated;
    }

    public void setSortIndex(int index) {
        this.sortIndex = index;
    }

    public void setSelectedStoreName(String selectedStoreName) {
        this.selectedStoreName = selectedStoreName;
    }

    public void setFilterExpanded(boolean isExpanded) {
        this.filterExpanded = isExpanded;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setSelectedMerchant(String selectedMerchant) {
        this.selectedMerchant = selectedMerchant;
    }

    public void setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
    }

    /**
     * Stores the count as given; nothing in this class increments or caps it, so counting is up to
     * the callers.
     */
    public void setRetryCount(int count) {
        retryCount = count;
    }

    public String getDistance() {
        return this.distance;
    }

    public void setSelectedOutlet(String selectedOutlet) {
        this.selectedOutlet = selectedOutlet;
    }

    public void setReloadNeeded(boolean reload) {
        this.reloadNeeded = reload;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public String getSelectedStoreName() {
        return this.selectedStoreName;
    }

    public void setFilterValue(String value) {
        this.filterValue = value;
    }

    public void setListMode(boolean mode) {
        this.listMode = mode;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public String getSelectedMerchant() {
        return this.selectedMerchant;
    }

    public void setFilterKey(String key) {
        this.filterKey = key;
    }

    public void setSearchActive(boolean searchActive) {
        this.searchActive = searchActive;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public String getSelectedOutlet() {
        return this.selectedOutlet;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setMapVisible(boolean visible) {
        this.mapVisible = visible;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setFilterApplied(boolean filterApplied) {
        this.filterApplied = filterApplied;
    }

    public void setColumnCount(int count) {
        this.columnCount = count;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFilterSearch(boolean filterSearch) {
        this.filterSearch = filterSearch;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setShowSoldOut(boolean showSoldOut) {
        this.showSoldOut = showSoldOut;
    }

    public boolean getLocationUpdated() {
        return this.locationUpdated;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setPromoApplied(boolean promoApplied) {
        this.promoApplied = promoApplied;
    }

    public boolean getFilterExpanded() {
        return this.filterExpanded;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setPendingOrder(boolean pendingOrder) {
        this.pendingOrder = pendingOrder;
    }

    public String getCardNumber() {
        return this.cardNumber;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setHasLocation(boolean hasLocation) {
        this.hasLocation = hasLocation;
    }

    /**
     * Returns null until a non-null location has been stored, and after that the most recent
     * non-null one.
     */
    public Location getLastLocation() {
        return this.lastLocation;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setHasPromotion(boolean hasPromotion) {
        this.hasPromotion = hasPromotion;
    }

    public boolean getLocationEnabled() {
        return this.locationEnabled;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setGuestMode(boolean guestMode) {
        this.guestMode = guestMode;
    }

    public boolean getReloadNeeded() {
        return reloadNeeded;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    /**
     * pendingMobile is distinct from mobileNumber and userMobile. Each has its own setter, and
     * none is copied into another here.
     */
    public void setPendingMobile(String pendingMobile) {
        this.pendingMobile = pendingMobile;
    }

    public boolean getListMode() {
        return listMode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean getMapVisible() {
        return mapVisible;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public String getSortType() {
        return sortType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setSortApplied(boolean sortApplied) {
        this.sortApplied = sortApplied;
    }

    /**
     * The promo code message is the promo code stored from the discover header.
     */
    public String getPromoCodeMessage() {
        return promoCode;
    }

    public boolean isSkipClickTracking() {
        return skipClickTracking;
    }

    public void setSkipClickTracking(boolean skipClickTracking) {
        this.skipClickTracking = skipClickTracking;
    }

    public String getClickPosition() {
        return clickPosition;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    /**
     * Writes userFirstName, a field separate from firstName, so getFirstName does not see values
     * stored here. The same holds for setUserEmail against email and setUserMobile against
     * mobileNumber.
     */
    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
