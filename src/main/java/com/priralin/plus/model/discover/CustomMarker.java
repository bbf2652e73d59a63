package com.priralin.plus.model.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.priralin.plus.cluster.model.ClusterItem;

/*
*   Class used to provide the Marker location and information
* */
public class CustomMarker implements ClusterItem,Parcelable{

    /**
     * Stored as text; it must hold a decimal number for getPosition to succeed.
     */
    String latitute ;
    String Longitute ;
    String info ;
    String title ;
    String SubTitle ;
    String distance ;
    String Id ;
    String merchantLogoUrl ;

    /**
     * Arbitrary caller data. Parcel writeValue accepts only the types Parcel supports and throws
     * for any other type.
     */
    private Object payload;

    public void setPayload(Object obj)
    {
        payload = obj;
    }

    @Override
    public LatLng getPosition() {

        // Parses both strings on every call, so "1.3" and "103.8" give LatLng(1.3, 103.8). A null
        // string throws NullPointerException and non-numeric text throws NumberFormatException.
        return new LatLng(Double.parseDouble(latitute), Double.parseDouble(Longitute));
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        // No snippet is supplied, so the cluster layer receives null.
        return null;
    }

    public Object getPayload() {
        return payload;
    }

    private boolean isSelectedval ;

    /**
     * Must read the same eight strings and then the payload in exactly the order that
     * writeToParcel writes them. Any mismatch shifts every later value.
     */
    protected CustomMarker(Parcel in) {
        latitute = in.readString();
        Longitute = in.readString();
        info = in.readString();
        title = in.readString();
        SubTitle = in.readString();
        distance = in.readString();
        Id = in.readString();
        merchantLogoUrl = in.readString();
        // Uses this class's loader as the counterpart of writeValue; it stays last to match the
        // write order.
        payload=in.readValue(CustomMarker.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single markers and marker
     * arrays.
     */
    public static final Creator<CustomMarker> CREATOR = new Creator<CustomMarker>() {
        @Override
        public CustomMarker createFromParcel(Parcel in) {
            return new CustomMarker(in);
        }

        @Override
        public CustomMarker[] newArray(int size) {
            return new CustomMarker[size];
        }
    };

    public String getMerchantLogoUrl() {
        return merchantLogoUrl;
    }

    public String getId() {
        return Id;
    }

    public String getLatitute() {
        return latitute;
    }
    public String getLongitute() {
        return Longitute;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * ID and logoUrl come after distance in the argument list. The payload is not set here and
     * must be added through setPayload.
     */
    public CustomMarker(String latitute, String longitute, String info, String title, String subTitle, String distance,String ID,String logoUrl,boolean isSelected) {
        this.latitute = latitute;
        Longitute = longitute;
        this.info = info;
        this.title = title;
        SubTitle = subTitle;
        this.distance = distance;
        this.isSelectedval=isSelected;
        Id=ID;
        merchantLogoUrl=logoUrl;
    }



    /**
     * Writes the fields in the fixed order that the Parcel constructor reads back; adding a field
     * means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(latitute);
        dest.writeString(Longitute);
        dest.writeString(info);
        dest.writeString(title);
        dest.writeString(SubTitle);
        dest.writeString(distance);
        dest.writeString(Id);
        dest.writeString(merchantLogoUrl);
        dest.writeValue(payload);
    }

}
