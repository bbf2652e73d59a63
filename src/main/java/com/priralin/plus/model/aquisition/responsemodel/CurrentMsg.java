/*
 * One server chat step as Gson reads it: an index, an input int, a message type, display text, an
 * optional success config, and four lists for sub-messages, next messages, buttons and cards. It
 * is Parcelable, so a step and all its nested items can be written and rebuilt together. Each
 * nested type supplies its own CREATOR for the typed lists. isServerAvtarVisible has no annotation
 * and can also be changed by the app through its setter.
 */
package com.priralin.plus.model.aquisition.responsemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentMsg implements Parcelable {
    @SerializedName("index")
    private String index;

    @SerializedName("input")
    private int input;

    @SerializedName("messageType")
    private String messageType;

    @SerializedName("displayMessage")
    private String displayMessage;

    @SerializedName("chatSuccessConfig")
    private ChatSuccessConfig chatSuccessConfig;

    /**
     * Unannotated, so Gson maps it by field name. The class has no no-arg constructor, so Gson may
     * skip this initializer, but an int field is 0 either way.
     */
    private int isServerAvtarVisible = 0;

    @SerializedName("subMessage")
    private List<CurrentSubMsg> subMessage;

    /**
     * Its JSON key is "nextMessage", although the field and its getter are named chatNextMsg.
     */
    @SerializedName("nextMessage")
    private List<NextMsg> chatNextMsg;

    @SerializedName("chatButton")
    private List<CardButtons> chatButton;

    @SerializedName("chatCards")
    private List<OnboardingCards> chatCards;

    public int getIsServerAvtarVisible() {
        return isServerAvtarVisible;
    }

    public void setIsServerAvtarVisible(int isServerAvtarVisible) {
        this.isServerAvtarVisible = isServerAvtarVisible;
    }

    public ChatSuccessConfig getChatSuccessConfig() {
        return chatSuccessConfig;
    }

    /**
     * The read order must mirror writeToParcel exactly: strings and the input int, then the
     * success config, then the visibility int, then the lists in subMessage, chatNextMsg,
     * chatButton, chatCards order. A mismatch would misread every later value.
     */
    private CurrentMsg(Parcel in) {
        index = in.readString();
        input = in.readInt();
        messageType = in.readString();
        displayMessage = in.readString();
        chatSuccessConfig = in.readParcelable(ChatSuccessConfig.class.getClassLoader());
        isServerAvtarVisible = in.readInt();
        subMessage = in.createTypedArrayList(CurrentSubMsg.CREATOR);
        chatNextMsg = in.createTypedArrayList(NextMsg.CREATOR);
        chatButton = in.createTypedArrayList(CardButtons.CREATOR);
        chatCards = in.createTypedArrayList(OnboardingCards.CREATOR);
    }

    public static final Creator<CurrentMsg> CREATOR = new Creator<CurrentMsg>() {
        @Override
        public CurrentMsg createFromParcel(Parcel in) {
            return new CurrentMsg(in);
        }

        @Override
        public CurrentMsg[] newArray(int size) {
            return new CurrentMsg[size];
        }
    };

    public String getMessageType() {
        return messageType;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<CurrentSubMsg> getSubMessage() {
        return subMessage;
    }

    public List<NextMsg> getChatNextMsg() {
        return chatNextMsg;
    }

    public int getInput() {
        return input;
    }

    public List<OnboardingCards> getChatCards() {
        return chatCards;
    }

    public List<CardButtons> getChatButton() {
        return chatButton;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeInt(input);
        dest.writeString(messageType);
        dest.writeString(displayMessage);
        dest.writeParcelable(chatSuccessConfig, flags);
        dest.writeInt(isServerAvtarVisible);
        dest.writeTypedList(subMessage);
        dest.writeTypedList(chatNextMsg);
        dest.writeTypedList(chatButton);
        dest.writeTypedList(chatCards);
    }
}
