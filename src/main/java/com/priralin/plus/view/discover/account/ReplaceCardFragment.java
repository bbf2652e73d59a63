/*
 * Form for ordering a card, chosen by the "source" argument. "get_this_card" shows the
 * name-on-card field and calls requestCard; any other value calls requestCardReplacement with the
 * card id from "my_card_data". onCreateView binds the views and starts fetchUserProfile, and
 * showProfileExtra then fills in the holder details, postal code and unit number. Typing a
 * six-character postal code requests an address lookup, which is answered by showProfile or
 * onProfileCancel. Submit validates the fields and then sends the request with the profile and the
 * looked-up address. state marks an open result dialog for onDismissSuccess.
 */
package com.priralin.plus.view.discover.account;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.priralin.plus.callbacks.ItemClickListener;
import com.priralin.plus.callbacks.PageIndexListener;
import com.priralin.plus.callbacks.ToggleListener;
import com.priralin.plus.helper.DialogHelper;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.GetUserProfileModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressBaseModel;
import com.priralin.plus.model.corehygience.responsemodel.PostalCodeAddressModel;
import com.priralin.plus.model.discover.responsemodel.MyCardModel;
import com.priralin.plus.discover.contract.ProfileContract;
import com.priralin.plus.discover.presenter.CardReplacementPresenter;
import com.priralin.plus.util.AppConstants;
import com.priralin.plus.util.AppUtils;
import com.priralin.plus.util.SyntheticStyleSpan;
import com.priralin.plus.util.ValidationUtils;
import com.priralin.plus.view.aquisition.base.BaseMapFragment;
import com.priralin.plus.view.discover.activity.MyCardsActivity;
import com.priralin.plus.widget.LoadingOverlay;
import com.priralin.plus.widget.LoadingOverlay2;
import com.ntuclink.plus.R;

import java.util.Objects;

public class ReplaceCardFragment extends BaseMapFragment implements View.OnClickListener,View.OnFocusChangeListener,PageIndexListener,ItemClickListener,ProfileContract.ProfileView {

  private TextInputLayout layoutNameOnCard;
  private EditText etNameOnCard;
  private TextInputLayout layoutUnitNo;
  private EditText etUnitNo;
  private TextInputLayout layoutPostalCode;
  private EditText etPostalCode;
  private ImageView imgCard;
  private MyCardModel myCard = null;
  private CardReplacementPresenter cardReplacementPresenter;
  /**
   * True from the moment a lookup is sent until showProfile or onProfileCancel answers it, so the
   * postal-code watcher sends at most one lookup at a time.
   */
  private boolean isPostalCodeLookedUp=false;
   private LoadingOverlay noNetworkView;
  /**
   * Shown by showButtonState when a request fails. noNetworkView is shown only from
   * onFragmentResult.
   */
  private LoadingOverlay2 errorView;
  private TextView tvCardHolderName,tvCardHolderSurname,tvCardHolderEmail,tvCardHolderMobile;
  private ScrollView scrollView;
  private TextView tvEnableAddress,tvSubmit;
  /**
   * 0 normally; 1 after onClose or showProfileError has opened a dialog. onDismissSuccess calls
   * the listener only in state 1 and then resets it to 0.
   */
  private int state=0;
  private ToggleListener listener;
  /**
   * Result of the last postal lookup. It is passed with every card request and stays null if no
   * lookup has succeeded.
   */
  private PostalCodeAddressModel postalCodeAddress;
  /**
   * Starts true, so the profile's prefilled postal code can be submitted without a lookup.
   * onProfileCancel sets it to false and a non-null lookup result sets it back to true.
   */
  private boolean isPostalCodeValid=true;
  private GetUserProfileModel userProfile;
  private Context context;
  /**
   * Stays "" when no arguments bundle is supplied.
   */
  private String source="";

  private void addPostalCodeFormatter(EditText etUnitNo){

    // Formats the unit-number field that is passed in, inserting a dash after the first two
    // characters as the user types.
    etUnitNo.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Deletions only count unitNoLength down and skip formatting, so a removed dash is not put
        // back. For example, deleting from "05-1" leaves 3 characters while unitNoLength is 4, so
        // unitNoLength becomes 3 and nothing is inserted.
        if(unitNoLength > etUnitNo.getText().length()){
          unitNoLength--;
          return;
        }
        // Only typing in the focused field is formatted. Text set while another view has focus, as
        // in showProfileExtra, is left unchanged and unitNoLength is not updated.
        if (Objects.requireNonNull(getActivity()).getCurrentFocus() != etUnitNo){
          return;
        }
        unitNoLength = etUnitNo.getText().length();
        // Inserts a dash after the second character unless one is already there
        if(unitNoLength == 3){
          String str = etUnitNo.getText().toString();
          String updatedStr;

          String dash;
          String dsh = String.valueOf(str.charAt(str.length()-1));

          if(dsh.equals("-")){
            dash = "";
          }else {
            dash ="-";
          }

          // Puts the dash before the last character. For example, "051" becomes "05" + "-" + "1" =
          // "05-1". The setText re-enters this watcher with length 4, which passes through
          // unchanged, and setSelection moves the cursor to the end.
          updatedStr = str.substring(0, unitNoLength - 1) + dash + str.substring(unitNoLength - 1);
          etUnitNo.setText(updatedStr);
          etUnitNo.setSelection(etUnitNo.getText().toString().length());
        }


      }
    });

  }
  /**
   * Last unit-number length the formatter has seen; it starts at 0.
   */
  private int unitNoLength;


  /**
   * To clear on Error Text Change
   */
  private void clearErrorOnTextChange(EditText editText, TextInputLayout textInputLayout){
    editText.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after)
      {

      }

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count)
      {
        // Any edit hides the field's error until the next validation.
        textInputLayout.setErrorEnabled(false);
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }

    });
  }

  private void setSubmitEnabled(boolean enabled) {
    // Clickability and the blue or gray background always change together.
    tvSubmit.setClickable(enabled);
    tvSubmit.setBackground(
      enabled
              ? ContextCompat.getDrawable(context, R.drawable.button_rounded_corner_blue)
              : ContextCompat.getDrawable(context, R.drawable.button_rounded_corner_gray));
  }

  private Spannable styleErrorMessage(String error) {
    Typeface font = AppUtils.loadTypeface(context, "R3");

    SpannableString spannable = new SpannableString(error);
    // If the "R3" typeface cannot be loaded, the error is returned as unstyled text.
    if (font != null) {
      spannable.setSpan(new SyntheticStyleSpan("", font), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    return spannable;
  }



  /**
   * This method check validations on input fields and it's values
   */
  private boolean isValid()
  {

    // The checks run in the order postal code, unit number, then name, and stop at the first
    // failure, so only one error shows at a time. The postal code must be exactly 6 characters;
    // for example, "12345" fails.
    if (!ValidationUtils.isPresent(etPostalCode.getText().toString())||etPostalCode.getText().toString().length()!=6)
    {
      layoutPostalCode.setError(styleErrorMessage(getString(R.string.enter_postal_code)));
      return false;
    }

    // The unit number must be present and pass isValidBlockNumber; if it does, its error is
    // cleared.
    if(!ValidationUtils.isPresent(etUnitNo.getText().toString())||!ValidationUtils.isValidBlockNumber(etUnitNo.getText().toString())){
      setSubmitEnabled(true);
      layoutUnitNo.setError(styleErrorMessage(getString(R.string.enter_valid_unit_no)));
      return false;
    }
    layoutUnitNo.setErrorEnabled(false);
    // The name on the card is checked only when ordering a new card.
    if(source.equalsIgnoreCase("get_this_card")) {
      if (!ValidationUtils.isPresent(etNameOnCard.getText().toString()) || !ValidationUtils.isValidName(etNameOnCard.getText().toString())) {
        setSubmitEnabled(true);
        layoutNameOnCard.setError(styleErrorMessage(getString(R.string.enter_name_to_be_printed_on_card)));
        return false;
      }
      layoutNameOnCard.setErrorEnabled(false);
    }
    return true;
  }

  private void bindViews(View view) {
    // Reads the card and the source from the arguments. Without a bundle, myCard stays null and
    // source stays "".
    Bundle bundle = getArguments();
    if (bundle != null) {
      myCard = bundle.getParcelable("my_card_data");
      source = bundle.getString("source");
    }

    noNetworkView = new LoadingOverlay(view, this);
    errorView=new LoadingOverlay2(view,this);
    scrollView=view.findViewById(R.id. scroll_view);
    imgCard=view.findViewById(R.id.img_cardImage);
    TextView tvAddressHint=view.findViewById(R.id.tv_address_hint);
    tvCardHolderName=view.findViewById(R.id.tv_card_holder_name);
    tvCardHolderSurname=view.findViewById(R.id.tv_card_holder_surname);
    tvCardHolderMobile=view.findViewById(R.id.tv_card_holder_mobile);
    tvCardHolderEmail=view.findViewById(R.id.tv_card_holder_email);
    tvEnableAddress=view.findViewById(R.id.tv_enable_address);
    tvSubmit=view.findViewById(R.id.tv_submit);
    etNameOnCard=view.findViewById(R.id.input_name_on_card);
    etUnitNo=view.findViewById(R.id.input_unit_no);
    etPostalCode=view.findViewById(R.id.input_postal_code);
    layoutPostalCode=view.findViewById(R.id.input_layout_postal_code);
    layoutUnitNo=view.findViewById(R.id.input_layout_unit_no);
    layoutNameOnCard=view.findViewById( R.id.input_layout_name_on_card);
    layoutNameOnCard.setVisibility(source.equalsIgnoreCase("get_this_card") ? View.VISIBLE : View.GONE);
    layoutNameOnCard.setVisibility(source.equalsIgnoreCase("get_this_card") ? View.VISIBLE : View.GONE);
    // The address hint text depends on whether a new card or a replacement is being ordered.
    tvAddressHint.setText(source.equalsIgnoreCase("get_this_card")?getResources().getString(R.string.new_card_add):getResources().getString(R.string.replacement_card_add));
    addPostalCodeFormatter(etUnitNo);
    layoutNameOnCard.setTypeface(AppUtils.loadTypeface(context,"R3"));
    layoutUnitNo.setTypeface(AppUtils.loadTypeface(context,"R3"));
    layoutPostalCode.setTypeface(AppUtils.loadTypeface(context,"R3"));
    tvSubmit.setTypeface(AppUtils.loadTypeface(context,"R3"));
    tvCardHolderName.setTypeface(AppUtils.loadTypeface(context,"R3"));
    tvCardHolderSurname.setTypeface(AppUtils.loadTypeface(context,"R3"));
    tvCardHolderMobile.setTypeface(AppUtils.loadTypeface(context,"R3"));
    tvCardHolderEmail.setTypeface(AppUtils.loadTypeface(context,"R3"));
    tvAddressHint.setTypeface(AppUtils.loadTypeface(context,"R3"));
    tvEnableAddress.setTypeface(AppUtils.loadTypeface(context,"R3"));
    etUnitNo.setTypeface(AppUtils.loadTypeface(getActivity(),"R3"));
    etNameOnCard.setTypeface(AppUtils.loadTypeface(getActivity(),"R3"));
    etPostalCode.setTypeface(AppUtils.loadTypeface(getActivity(),"R3"));
    // The postal edit text and the three layouts all report focus changes here, but onFocusChange
    // acts only for the postal edit text.
    etPostalCode.setOnFocusChangeListener(this);
    layoutNameOnCard.setOnFocusChangeListener(this);
    layoutUnitNo.setOnFocusChangeListener(this);
    layoutPostalCode.setOnFocusChangeListener(this);

    clearErrorOnTextChange(etPostalCode, layoutPostalCode);
    clearErrorOnTextChange(etNameOnCard, layoutNameOnCard);
    clearErrorOnTextChange(etUnitNo, layoutUnitNo);

    tvSubmit.setOnClickListener(this);

    // The presenter gets this view before fetchUserProfile starts; the profile is then read in
    // showProfileExtra.
    cardReplacementPresenter =  new CardReplacementPresenter(context);
    cardReplacementPresenter.setView(this);

    cardReplacementPresenter.fetchUserProfile();

  }

  private void validateAndSubmit() {
    // Submit is re-enabled first, so a failed validation leaves the button usable.
    setSubmitEnabled(true);
    if(isValid()) {
     if (isPostalCodeValid) {
      // Disabled before the request so a second tap cannot send it again; hideLoading re-enables
      // it.
      setSubmitEnabled(false);
        if (ValidationUtils.isPresent(source) && source.equalsIgnoreCase("get_this_card")) {
          cardReplacementPresenter.requestCard(etNameOnCard.getText().toString(),etPostalCode.getText().toString(), etUnitNo.getText().toString(), userProfile, postalCodeAddress);
        } else {
          cardReplacementPresenter.requestCardReplacement(myCard.getCardId(),etPostalCode.getText().toString(), etUnitNo.getText().toString(), userProfile, postalCodeAddress);
        }

      } else {
     // A lookup has rejected the postal code (see onProfileCancel), so nothing is sent.
     setSubmitEnabled(true);
     layoutPostalCode.setError(styleErrorMessage(getString(R.string.enter_valid_postal_code)));
      }
     }
  }

  @Override
  public void showLoading()
  {
    setSubmitEnabled(false);
    showProgressDialog(context);
   }

  @Override
  public void OnItemCLick(int position, String action) {

    // Handles the overlay actions: "no_network" only hides noNetworkView, and "re_try_request"
    // hides it and repeats the request recorded in failedRequest.
    setSubmitEnabled(true);
    if(action.equalsIgnoreCase("no_network")){
      if(noNetworkView!=null) {
            noNetworkView.view.setVisibility(View.GONE);

      }

    }
    else if(action.equalsIgnoreCase("re_try_request")) {
      if(noNetworkView!=null) {
            noNetworkView.view.setVisibility(View.GONE);
    }
      // A profile fetch is always retried. The two card requests are retried only while
      // isPostalCodeValid is true, using the current field values. Any other type is not retried.
      if (failedRequest == AppConstants.ApiRequest.GET_USER_PROFILE) {
        cardReplacementPresenter.fetchUserProfile();
      } else
      if(failedRequest== AppConstants.ApiRequest.CARD_REPLACEMENT_REQUEST&&isPostalCodeValid){
        setSubmitEnabled(false);
        cardReplacementPresenter.requestCardReplacement(myCard.getCardId(),etPostalCode.getText().toString(), etUnitNo.getText().toString(), userProfile, postalCodeAddress);

      }
      else
      if(failedRequest== AppConstants.ApiRequest.GET_THIS_CARD&&isPostalCodeValid){
        setSubmitEnabled(false);
        cardReplacementPresenter.requestCard(etNameOnCard.getText().toString(),etPostalCode.getText().toString(), etUnitNo.getText().toString(), userProfile, postalCodeAddress);
      }

    }

  }

  @Override
  public void hideLoading()
  {
    setSubmitEnabled(true);
     hideProgress();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_replace_my_card, container, false);
    context = getActivity();
    // state is reset to 0 each time the view is created.
    state=0;
    bindViews(view);
    return view;

  }

  @Override
  public void onClose() {
    // state is set to 1 before the success dialog opens, so onDismissSuccess notifies the
    // listener.
    state=1;
    DialogHelper.showWellDoneCardDialog(context,context.getResources().getString(R.string.thank_you),this.context.getResources().getString(R.string.replace_card_msg),ReplaceCardFragment.this,"card_replacment");
  }

  @Override
  public void onPageIndex(int Type) {
    // Acts only when a listener has been set. It resets state, backs out through the host, which
    // must be a MyCardsActivity for the cast to work, and then calls onToggle(true).
    if(listener!=null){
      state=0;
      ((MyCardsActivity)context).onBackPressed();
      listener.onToggle(true);
    }
  }

  public void setListener(ToggleListener listener) {
    this.listener = listener;
  }

  @Override
  public void showButtonState(AppConstants.ApiRequest type, boolean enable) {

    if (enable) {

      // true records the failed request type for a later retry and swaps the form for errorView.
      // false hides both overlays and shows the form again.
      failedRequest = type;

      scrollView.setVisibility(View.GONE);
      errorView.view.setVisibility(View.VISIBLE);

    } else {

      if(noNetworkView!=null) {
        noNetworkView.view.setVisibility(View.GONE);
      }
      if(errorView!=null) {
        errorView.view.setVisibility(View.GONE);
      }

      scrollView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showProfile(Object profile) {
    // Clearing the flag lets the next six-character entry start a new lookup.
    isPostalCodeLookedUp=false;

     // The argument is cast to PostalCodeAddressBaseModel. If its response is null,
     // isPostalCodeValid and any error are left as they were.
     PostalCodeAddressBaseModel postalCodeAddressBaseModel = (PostalCodeAddressBaseModel) profile;
     postalCodeAddress = postalCodeAddressBaseModel.getResponse();
     if(postalCodeAddress!=null) {
       isPostalCodeValid=true;
       // Joins the building number and street; for example, "10" and "Main Street" give "10 Main
       // Street", trimmed before display.
       String address=postalCodeAddress.getBuildingNo()+" " +postalCodeAddress.getStreetName() ;
       if(!address.equalsIgnoreCase("")){
         tvEnableAddress.setText(org.apache.commons.lang3.StringUtils.trim(address));
       }
       layoutPostalCode.setErrorEnabled(false);
     }
  }

  @Override
  public void showProfileError(String error) {
    // state is set to 1 so that onDismissSuccess, when called, notifies the listener. An empty
    // error message is replaced by the literal "something_went_wrong".
    state=1;
    if(ValidationUtils.isPresent(error)) {
      DialogHelper.showErrorDialogWithCallback(context,error,"",this,"card_replacment_error");
    }else {

      DialogHelper.showErrorDialogWithCallback(context,"something_went_wrong","",this,"card_replacment_error");
    }
  }

  @Override
  public void onFragmentResult(boolean isConnected, androidx.fragment.app.Fragment fragment) {
    // Reacts only when the fragment passed in is a RegisterCardFragment: noNetworkView is shown
    // when disconnected and hidden when connected.
    if (fragment instanceof RegisterCardFragment) {
      if(noNetworkView!=null) {
        noNetworkView.view.setVisibility(isConnected ? View.GONE : View.VISIBLE);
      }
    }
  }

  @Override
  public void onProfileCancel() {
    // Treats the lookup as failed: submit is usable again, a new lookup is allowed, and the
    // address text is cleared.
    setSubmitEnabled(true);
    isPostalCodeValid=false;
    isPostalCodeLookedUp=false;
    layoutPostalCode.setError(styleErrorMessage(getString(R.string.enter_valid_postal_code)));
    tvEnableAddress.setText("");
  }

  @Override
  public void showProfileExtra(Object profile) {
     // The argument is cast to GetUserProfileBaseModel, and its response is kept for later card
     // requests.
     GetUserProfileBaseModel getUserProfileBaseModel = (GetUserProfileBaseModel)profile;
     userProfile = getUserProfileBaseModel.getResponse();
    tvCardHolderName.setText(userProfile.getFirstName());
    tvCardHolderSurname.setText(userProfile.getLastName());
    tvCardHolderEmail.setText(userProfile.getEmail());

    tvCardHolderMobile.setText(org.apache.commons.lang3.StringUtils.trim(userProfile.getContactNumber()));
    // Prefills the trimmed postal code. isPostalCodeValid is still true here, so it can be
    // submitted without a lookup.
    etPostalCode.setText(org.apache.commons.lang3.StringUtils.trim(userProfile.getPostalCode()));

    String address=userProfile.getBuildingNo() +" "+userProfile.getStreet();
     tvEnableAddress.setText(address);
    if(myCard!=null) {
      AppUtils.loadImage(context, myCard.getCardFrontUrl(), imgCard);
    }
    // Builds the unit number from the profile. Floor "05" with unit "12" gives "05-12"; a floor
    // with an empty unit gives just the floor; an empty floor gives just the unit.
    if(!userProfile.getBuildingFloor().equalsIgnoreCase("")&&!userProfile.getBuildingUnit().equalsIgnoreCase("")){
      etUnitNo.setText(org.apache.commons.lang3.StringUtils.trim(userProfile.getBuildingFloor()+"-"+userProfile.getBuildingUnit()));
    }
    else  if(!userProfile.getBuildingFloor().equalsIgnoreCase("")&&userProfile.getBuildingUnit().equalsIgnoreCase("")){
      etUnitNo.setText(org.apache.commons.lang3.StringUtils.trim(userProfile.getBuildingFloor()));
    }
    else if(userProfile.getBuildingFloor().equals("")){
      etUnitNo.setText(org.apache.commons.lang3.StringUtils.trim(userProfile.getBuildingUnit()));
    }
  }

  public void onDismissSuccess() {
    // Expects setListener to have been called, because in state 1 the listener is called without a
    // null check.
    if(state==1) {
      listener.onToggle(true);
      state = 0;
    }

  }

  @Override
  public void showError(String message) {

  }

  @Override
  public void onClick(View v) {
    // Only tvSubmit registers this fragment as its click listener.
    validateAndSubmit();
  }

  @Override
  public void onFocusChange(View view, boolean b) {
    if(view.getId()==R.id.input_postal_code){

      // Clears the postal error only while the code is valid, so an error from a failed lookup
      // stays visible.
      if(isPostalCodeValid) {
        layoutPostalCode.setErrorEnabled(false);

      }

      if(etPostalCode.getText().toString()!=null){
        // Adds a watcher that clears the error on each edit and starts the address lookup.
        etPostalCode.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

          }

          @Override
          public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            layoutPostalCode.setErrorEnabled(false);
          }

          @Override
          public void afterTextChanged(Editable s) {
            synchronized (s) {

              // Looks up the address once a full postal code has been entered
              if (s.toString().length() == 6 && !isPostalCodeLookedUp) {
                cardReplacementPresenter.fetchPostalCodeAddress(etPostalCode.getText().toString());
                isPostalCodeLookedUp=true;
              }
            }
          }
        });
        }
      }

    }


}
