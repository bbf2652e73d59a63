/*
 * Describes one category switch option: its id, its name, and counts of deals, stamps and
 * promotions. Gson maps it from JSON, and it is Parcelable so it can be passed between Android
 * components. A local checked value is kept beside the server fields and travels through the
 * parcel with them.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategorySwitchItemsModel implements Parcelable {

    @SerializedName("categoryId")
    private int categoryId;

    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("dealCount")
    private int dealCount;

    @SerializedName("stampCount")
    private int stampCount;

    @SerializedName("promotionCount")
    private int promotionCount;


    /**
     * Not annotated, so Gson matches it by its field name; it starts at 0 and is changed through
     * setChecked.
     */
    private int checked = 0;

    public int getPromotionCount() {
        return promotionCount;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    /**
     * Reads six values in the exact order writeToParcel writes them: categoryId, categoryName, the
     * three counts, then checked. Reordering either side shifts every later value into the wrong
     * field.
     */
    protected CategorySwitchItemsModel(Parcel in) {
        this.categoryId = in.readInt();
        this.categoryName = in.readString();
        this.dealCount = in.readInt();
        this.stampCount = in.readInt();
        this.promotionCount = in.readInt();
        this.checked = in.readInt();
    }

    public static final Creator<CategorySwitchItemsModel> CREATOR = new Creator<CategorySwitchItemsModel>() {
        @Override
        public CategorySwitchItemsModel createFromParcel(Parcel in) {
            return new CategorySwitchItemsModel(in);
        }

        @Override
        public CategorySwitchItemsModel[] newArray(int size) {
            return new CategorySwitchItemsModel[size];
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getDealCount() {
        return dealCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CategorySwitchItemsModel() {

    }

    public int getStampCount() {
        return stampCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(dealCount);
        dest.writeInt(stampCount);
        dest.writeInt(promotionCount);
        dest.writeInt(checked);
    }

    public int getChecked() {
        return checked;
    }

}
