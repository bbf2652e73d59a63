/*
 * Holds one filter option, filled by Gson, changeable through setters and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move all six strings in one
 * fixed order, and CREATOR rebuilds instances from that stream.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FilterItemsModel implements Parcelable {


    public FilterItemsModel() {
    }


    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("iconUrl")
    private String iconUrl;

    /**
     * The checked state is a string, not a boolean; setChecked stores whatever string it receives.
     */
    @SerializedName("checked")
    private String checked;

   @SerializedName("unselectedIconUrl")
    private String unselectedIconUrl;

    @SerializedName("selectedIconUrl")
    private String selectedIconUrl;

    public String getSelectedIconUrl (){
        return selectedIconUrl;
    }

    public String getUnselectedIconUrl (){
        return unselectedIconUrl;
    }

    /**
     * Setters cover only id, name, iconUrl and checked; the selected and unselected icon URLs come
     * from JSON or a Parcel.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }


    public String getChecked() {
        return checked;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format and must match the reads in the Parcel constructor
        // one for one.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(checked);
        dest.writeString(unselectedIconUrl);
        dest.writeString(selectedIconUrl);
    }

    /**
     * Protected, so code outside this package and its subclasses reaches it through CREATOR. It
     * reads the six strings back in the order writeToParcel wrote them.
     */
    protected FilterItemsModel(Parcel in)  {

        id = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        checked = in.readString();
        unselectedIconUrl = in.readString();
        selectedIconUrl = in.readString();

    }

    public static final Creator<FilterItemsModel> CREATOR = new Creator<FilterItemsModel>() {
        @Override
        public FilterItemsModel createFromParcel(Parcel in) {
            return new FilterItemsModel(in);
        }

        @Override
        public FilterItemsModel[] newArray(int size) {
            return new FilterItemsModel[size];
        }
    };
}
