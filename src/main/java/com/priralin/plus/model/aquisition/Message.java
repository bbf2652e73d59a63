/*
 * Carries one chat line together with its onboarding metadata, where the AppConstants enums tag
 * clickability, the step or screen it belongs to, the OTP state and the user field it answers. The
 * large constructor fixes most fields, and later changes go through the few setters. String
 * setters pass their values through ValidationUtils.emptyIfInvalid, but the constructor stores its
 * arguments unfiltered. The untyped object field lets a caller attach extra data, which a reader
 * must cast back itself.
 */
package com.priralin.plus.model.aquisition;

import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.ValidationUtils;

public class Message {
    private int type = 0;
    private String message;
    private AppConstants.YesNo clickable;
    private String subType;
    private String subMessage;
    private String inputType;
    private AppConstants.OnboardingStep validationType;
    private String time;
    private AppConstants.OtpState responseType;
    /**
     * The constructor does not set this, so a message starts non-editable until setEditable(true)
     * is called.
     */
    private boolean isEditable = false;
    private String temp;
    private Object object;
    private String hint;
    private int inputMsgSize = 0;
    /**
     * The constructor never assigns this, so every new Message reports "1" from getIsPayload until
     * setIsPayload runs.
     */
    private String isPayload = "1";
    private String msgId;
    private AppConstants.RegistrationScreen serverMsgCategory;
    private AppConstants.UserFieldKey userMsgCategory;

    /**
     * Arguments are stored exactly as passed. Several String parameters sit next to each other
     * (subType, msgId, inputType), so passing two of them in swapped positions still compiles.
     */
    public Message(String message, String subMessage, int type,
                   AppConstants.YesNo clickable, String subType, String msgId,
                   String inputType, AppConstants.OnboardingStep validationType, String time,
                   AppConstants.OtpState responseType, Object object,int inputMsgSize, String hint,
                   AppConstants.RegistrationScreen serverMsgCategory, AppConstants.UserFieldKey userMsgCategory) {
        this.message = message;
        this.subMessage = subMessage;
        this.type = type;
        this.clickable = clickable;
        this.subType = subType;
        this.msgId = msgId;
        this.inputType = inputType;
        this.validationType = validationType;
        this.time = time;
        this.responseType = responseType;
        this.object = object;
        this.inputMsgSize = inputMsgSize;
        this.hint = hint;
        this.serverMsgCategory = serverMsgCategory;
        this.userMsgCategory = userMsgCategory;
    }

    public AppConstants.RegistrationScreen getServerMsgCategory() {
        return serverMsgCategory;
    }

    public void setClickable(AppConstants.YesNo clickable) {
        this.clickable = clickable;
    }

    /**
     * Overwrites the initial "1" with the filtered value.
     */
    public void setIsPayload(String isPayload) {
        this.isPayload = ValidationUtils.emptyIfInvalid(isPayload);
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public AppConstants.UserFieldKey getUserMsgCategory() {
        return userMsgCategory;
    }

    public void setTemp(String temp) {
        this.temp = ValidationUtils.emptyIfInvalid(temp);
    }

    public String getIsPayload() {
        return isPayload;
    }

    /**
     * Stores the filtered value, so after this call message may differ in form from what the
     * constructor stored directly without filtering.
     */
    public void setMessage(String Message) {
        this.message = ValidationUtils.emptyIfInvalid(Message);
    }

    public String getTemp() {
        return temp;
    }

    public void setSubType(String subType) {
        this.subType = ValidationUtils.emptyIfInvalid(subType);
    }

    public String getHint() {
        return hint;
    }

    public int getInputMsgSize() {
        return inputMsgSize;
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

    public int getType() {
        return type;
    }

    public AppConstants.YesNo getClickable() {
        return clickable;
    }

    public String getSubType() {
        return subType;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public String getInputType() {
        return inputType;
    }

    public AppConstants.OnboardingStep getValidationType() {
        return validationType;
    }
}
