/*
 * Describes one selectable switch item: an id, name, icon value and checked flag, plus four
 * drawable resource ints for the selected and unselected background and icon. Callers build it
 * with the no-argument constructor and the setters, or Gson fills the annotated fields. It travels
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * must list the eight values in the same order.
 */
package com.priralin.plus.model.discover.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SwitchItemsModel implements Parcelable {

    public SwitchItemsModel() {
    }

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Despite the key name this is an int, written and read with writeInt and readInt.
     */
    @SerializedName("iconUrl")
    private int iconUrl;

    @SerializedName("checked")
    private String checked;

    private int unSelectedBDrwable;
    private int selectedBDrwable;

    private int unSelectedItemDrwable;
    private int selectedItemDrwable;

    public int getUnSelectedBDrwable() {
        return unSelectedBDrwable;
    }

    /**
     * Stores the background drawable for the unselected state; it is read back through
     * getUnSelectedBDrwable.
     */
    public void setUnselectedBackground(int unSelectedBDrwable) {
        this.unSelectedBDrwable = unSelectedBDrwable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelectedBDrwable() {
        return selectedBDrwable;
    }

    public void setSelectedBackground(int selectedBDrwable) {
        this.selectedBDrwable = selectedBDrwable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnSelectedItemDrwable() {
        return unSelectedItemDrwable;
    }

    public void setUnselectedIcon(int unSelectedItemDrwable) {
        this.unSelectedItemDrwable = unSelectedItemDrwable;
    }

    /**
     * checked is a string, not a boolean, so callers compare its text.
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }

    public int getSelectedItemDrwable() {
        return selectedItemDrwable;
    }

    public void setSelectedIcon(int selectedItemDrwable) {
        this.selectedItemDrwable = selectedItemDrwable;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getChecked() {
        return checked;
    }

    /**
     * Writes id, name, iconUrl and checked, then the two backgrounds and the two icons. The Parcel
     * constructor must read them in this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(iconUrl);
        dest.writeString(checked);

        dest.writeInt(unSelectedBDrwable);
        dest.writeInt(selectedBDrwable);
        dest.writeInt(unSelectedItemDrwable);
        dest.writeInt(selectedItemDrwable);
    }

    /**
     * Private, so parcel-built instances come only through CREATOR.
     */
    private SwitchItemsModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        iconUrl = in.readInt();
        checked = in.readString();

        unSelectedBDrwable = in.readInt();
        selectedBDrwable = in.readInt();
        unSelectedItemDrwable = in.readInt();
        selectedItemDrwable = in.readInt();
    }

    public static final Creator<SwitchItemsModel> CREATOR = new Creator<SwitchItemsModel>() {
        @Override
        public SwitchItemsModel createFromParcel(Parcel in) {
            return new SwitchItemsModel(in);
        }

        @Override
        public SwitchItemsModel[] newArray(int size) {
            return new SwitchItemsModel[size];
        }
    };
}
