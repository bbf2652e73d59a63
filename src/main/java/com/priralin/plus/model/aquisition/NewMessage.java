/*
 * Holds one chat item built from a server step: the display text, the CurrentMsg it came from, the
 * NextMsg it leads to, a ChatItemType and an itemViewType number. The constructor sets only these
 * plus clickability, the two categories, an attached object and editability. The remaining fields
 * keep their initial values until a setter changes them. setTemp and setSubType filter through
 * ValidationUtils.emptyIfInvalid, while the constructor stores message unfiltered.
 */
package com.priralin.plus.model.aquisition;

import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.model.aquisition.responsemodel.CurrentMsg;
import com.priralin.plus.model.aquisition.responsemodel.NextMsg;

public class NewMessage {

    private String message;
    private CurrentMsg currentMsg;
    private NextMsg nextMsg;
    private AppConstants.YesNo clickable;
    /**
     * Stays 0, like inputMsgSize, because the constructor does not take it.
     */
    private int type = 0;
    private String subType;
    private String subMessage;
    private String inputType;
    private AppConstants.OnboardingStep validationType;
    private String time;
    private AppConstants.OtpState responseType;
    private boolean isEditable = false;
    private String temp;
    private Object object;
    private String hint;
    private int inputMsgSize = 0;
    /**
     * Keeps its initial "1" because the constructor does not assign it.
     */
    private String isPayload = "1";
    private String msgId;
    private AppConstants.RegistrationScreen serverMsgCategory;
    private AppConstants.UserFieldKey userMsgCategory;
    private AppConstants.ChatItemType messageType;
    private int itemViewType;

    /**
     * Stores currentMsg, nextMsg and object by reference, so later changes to those objects show
     * through their getters.
     */
    public NewMessage(String message, AppConstants.YesNo clickable,
                      AppConstants.RegistrationScreen serverMsgCategory,
                      AppConstants.UserFieldKey userMsgCategory,
                      CurrentMsg currentMsg,
                      NextMsg nextMsg,
                      AppConstants.ChatItemType messageType,
                      int itemViewType,
                      Object object,
                      boolean isEditable) {
        this.message = message;
        this.currentMsg = currentMsg;
        this.nextMsg = nextMsg;
        this.clickable = clickable;
        this.serverMsgCategory = serverMsgCategory;
        this.userMsgCategory = userMsgCategory;
        this.messageType = messageType;
        this.itemViewType = itemViewType;
        this.object = object;
        this.isEditable = isEditable;

    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setClickable(AppConstants.YesNo clickable) {
        this.clickable = clickable;
    }

    public void setTemp(String temp) {
        this.temp = ValidationUtils.emptyIfInvalid(temp);
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public AppConstants.ChatItemType getMessageType() {
        return messageType;
    }

    public void setSubType(String subType) {
        this.subType = ValidationUtils.emptyIfInvalid(subType);
    }

    public CurrentMsg getCurrentMsg() {
        return currentMsg;
    }

    public NextMsg getNextMsg() {
        return nextMsg;
    }

    public AppConstants.RegistrationScreen getServerMsgCategory() {
        return serverMsgCategory;
    }

    public AppConstants.UserFieldKey getUserMsgCategory() {
        return userMsgCategory;
    }

    public String getTemp() {
        return temp;
    }

    public Object getObject() {
        return object;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public String getMessage() {
        return message;
    }

    public AppConstants.YesNo getClickable() {
        return clickable;
    }

    public String getSubType() {
        return subType;
    }


}
