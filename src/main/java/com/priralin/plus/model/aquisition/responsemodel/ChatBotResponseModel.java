/*
 * Chatbot reply body with a status code, an error text and an ordered list of CurrentMsg server
 * messages; parcelling keeps the list order.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatBotResponseModel implements Parcelable {

    @SerializedName("chatMsgCode")
    private String chatMsgCode;

    @SerializedName("chatErrorMsg")
    private String chatErrorMsg;

    @SerializedName("chatServerMsg")
    private ArrayList<CurrentMsg> chatServerMsg;

    private ChatBotResponseModel(Parcel in) {
        chatMsgCode = in.readString();
        chatErrorMsg = in.readString();
        // Must come after the two strings because writeToParcel writes them first. A null list
        // written by writeTypedList reads back as null, not empty.
        chatServerMsg = in.createTypedArrayList(CurrentMsg.CREATOR);
    }

    public static final Creator<ChatBotResponseModel> CREATOR = new Creator<ChatBotResponseModel>() {
        @Override
        public ChatBotResponseModel createFromParcel(Parcel in) {
            return new ChatBotResponseModel(in);
        }

        @Override
        public ChatBotResponseModel[] newArray(int size) {
            return new ChatBotResponseModel[size];
        }
    };

    public ArrayList<CurrentMsg> getChatServerMsg() {
        return chatServerMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chatMsgCode);
        dest.writeString(chatErrorMsg);
        dest.writeTypedList(chatServerMsg);
    }
}
