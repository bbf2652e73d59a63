/*
 * One section of an event page as read from JSON: type, heading, content text, image URL,
 * heading/data items and outlets, plus a visibility flag set by the app. getTitle returns the
 * heading key's value.
 */
package com.priralin.plus.model.artbox;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EventSectionModel {

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Starts false on each new instance; it has no SerializedName, so Gson maps it only under its
     * own field name isVisible.
     */
    private boolean isVisible = false;

    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "type")
    String type;

    @SerializedName(value = "heading")
    private String heading;

    @SerializedName(value = "data")
    private ArrayList<DataItemModel> data;


    @SerializedName(value = "imgUrl")
    private String imgUrl;


    @SerializedName(value = "outlets")

    private ArrayList<OutletsArtBox> outlets;


    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return heading;
    }

    public ArrayList<DataItemModel> getData() {
        return data;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public ArrayList<OutletsArtBox> getOutlets() {
        return outlets;
    }

    /**
     * A heading/data pair inside a section; getName returns heading and getDescription returns
     * data.
     */
    public class DataItemModel {
        @SerializedName(value = "heading")
        private String heading;

        @SerializedName(value = "data")
        private String data;

        public String getName() {
            return heading;
        }

        public String getDescription() {
            return data;
        }

    }
}
