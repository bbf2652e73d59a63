/*
 * Top-level chatbot reply: Gson reads the object under the key "chatBootresponse" into a
 * ChatBotResponseModel. Parcelable support lets the whole nested tree be written to and rebuilt
 * from a Parcel.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatBotBaseResponse implements Parcelable {
    @SerializedName("chatBootresponse")
    private ChatBotResponseModel chatBootresponse;

    private ChatBotBaseResponse(Parcel in) {
        // Passes ChatBotResponseModel's class loader so the nested Parcelable can be rebuilt; a
        // null child comes back as null.
        chatBootresponse = in.readParcelable(ChatBotResponseModel.class.getClassLoader());
    }

    public static final Creator<ChatBotBaseResponse> CREATOR = new Creator<ChatBotBaseResponse>() {
        @Override
        public ChatBotBaseResponse createFromParcel(Parcel in) {
            return new ChatBotBaseResponse(in);
        }

        @Override
        public ChatBotBaseResponse[] newArray(int size) {
            return new ChatBotBaseResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(chatBootresponse, flags);
    }
}
