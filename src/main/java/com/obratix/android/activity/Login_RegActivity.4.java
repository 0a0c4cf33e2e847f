package com.obratix.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bilibili.baseconnect.BaseSDKConnectManager;
import com.obratix.android.AccountApi;
import com.obratix.android.api.ApiConfigManager;
import com.obratix.android.api.AuthRequest;
import com.obratix.android.api.ObraTixAuth;
import com.obratix.android.callbacklistener.SimpleTaskCallBackListener;
import com.obratix.android.model.AccountInfo;
import com.obratix.android.model.AppleAccount;
import com.obratix.android.model.CaptchModel;
import com.obratix.android.model.LoginConstants;
import com.obratix.android.model.UNamePwdMap;
import com.obratix.android.utils.ActivityHelper;
import com.obratix.android.utils.AreaCodeList;
import com.obratix.android.utils.LoadingDialog;
import com.obratix.android.utils.LogUtils;
import com.obratix.android.utils.ResourceIds;
import com.obratix.android.utils.ResourceUtil2;
import com.obratix.android.utils.ToastUtils2;
import com.obratix.android.utils.ValidationUtils;
import com.obratix.android.widget.UserAutoViewAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Login_RegActivity extends BaseActivity
{
  public static int licenseRequestCode = 9001;
  public ImageView closeIcon;
  public Button confirmButton;
  public ImageView helpIcon;
  public TextView hintText;
  public ImageButton cancelView;
  public ImageButton closeButton;
  public TextView titleView;
  public Animation enterAnimation;
  public ImageButton backButton;
  public Animation exitAnimation;
  public AuthRequest requestModel;
  public String username;
  public EditText accountEdit;
  public View contentView;
  public EditText passwordEdit;
  public int authType;
  public Context context;
  public int authPurpose;
  public int loginMode;
  public int pageState;
  public EditText phoneEdit;
  public String pendingMessage;
  public ObraTixAuth auth;
  public ValidationUtils.CodeCountDownTimer codeTimer;
  public Bundle savedBundle;
  public View contentContainer;
  public View loginLayout;
  public TextView tipText;
  public UserAutoViewAdapter userAutoAdapter;
  public View registerLayout;
  public AccountInfo accountStore;
  public View phoneLoginLayout;
  public View authSecondLayout;
  public List<String> accountList;
  public View touristLayout;
  public LinearLayout rootLayout;
  public Map<String, String> accountMap;
  public View bindLayout;
  public TextView authNameText;
  public TextView authTypeText;
  public PopupWindow accountPopup;
  public Button authUpdateButton;
  public RelativeLayout mainLayout;
  public TextView authGotoText;
  public View agreementLayout;
  public TextView authTopText;
  public ActivityHelper activityHelper;
  public TextView authTipText;
  public EditText codeEdit;
  public EditText authNameInput;
  public ImageButton authNameClearButton;
  public EditText authIdNumberInput;
  public EditText bindPhoneEdit;
  public ImageButton authIdNumberClearButton;
  public Button authSubmitButton;
  public View authContainer;
  public Button registerButton;
  public String captchaKey = "";
  public Map<String, String> history = new HashMap<>();

  public final void showAuthView(int type, final int purpose)
  {
    hidePanels();
    this.authType = type;
    this.authPurpose = purpose;
    this.authContainer.setVisibility(View.VISIBLE);
    this.contentContainer.setVisibility(View.VISIBLE);
    this.authSecondLayout = findViewById(ResourceUtil2.getId(this.context, "auth_secondLayout"));
    this.rootLayout = ((LinearLayout)findViewById(ResourceUtil2.getId(this.context, "auth_firstLayout")));
    this.authNameText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_name")));
    this.authTypeText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_type")));
    this.authUpdateButton = ((Button)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_update")));
    this.authGotoText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_goto")));
    this.authTopText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_id_top")));
    this.authTipText = ((TextView)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_txt")));
    this.authNameInput = ((EditText)findViewById(ResourceUtil2.getId(this.context, "obratix_edit_auth_name")));
    this.authNameClearButton = ((ImageButton)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_nameDel")));
    this.authIdNumberInput = ((EditText)findViewById(ResourceUtil2.getId(this.context, "obratix_edit_auth_id_number")));
    this.authIdNumberClearButton = ((ImageButton)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_id_numberDel")));
    this.authSubmitButton = ((Button)findViewById(ResourceUtil2.getId(this.context, "obratix_auth_submit")));
    TextView topView = this.authTopText;
    String topTip = ApiConfigManager.getInstance().getAuthTopTip();
    String emptyName = "";
    topView.setText(Html.fromHtml("" + topTip));
    this.authTipText.setText("" + ApiConfigManager.getInstance().getAuthTip());
    this.rootLayout.setVisibility(View.VISIBLE);
    this.authSecondLayout.setVisibility(View.GONE);
    this.authGotoText.setVisibility(View.GONE);
    this.cancelView.setVisibility(View.GONE);
    this.closeButton.setVisibility(View.GONE);
    this.closeIcon.setVisibility(View.VISIBLE);
    this.helpIcon.setVisibility(View.GONE);
    this.pageState = 14;
    this.titleView.setText("\u63d0\u793a");
    this.authNameInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        ImageButton button;
        int visibility;
        if (editable.length() != 0) {
          button = Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this);
          visibility = View.VISIBLE;
        } else {
          button = Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this);
          visibility = View.GONE;
        }
        button.setVisibility(visibility);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    this.authNameInput.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        if (Login_RegActivity.getAuthNameInput(Login_RegActivity.this).getText().toString().length() != 0) {
          Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this).setVisibility(View.VISIBLE);
        }
        return false;
      }
    });
    this.authNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (!hasFocus) {
          Login_RegActivity.getAuthNameClearButton(Login_RegActivity.this).setVisibility(View.GONE);
        }
      }
    });
    this.authIdNumberInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable editable)
      {
        ImageButton button;
        int visibility;
        if (editable.length() != 0) {
          button = Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this);
          visibility = View.VISIBLE;
        } else {
          button = Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this);
          visibility = View.GONE;
        }
        button.setVisibility(visibility);
      }

      @Override
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    });
    this.authIdNumberInput.setOnTouchListener(new View.OnTouchListener()
    {
      @Override
      public boolean onTouch(View view, MotionEvent event)
      {
        if (Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this).getText().toString().length() != 0) {
          Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this).setVisibility(View.VISIBLE);
        }
        return false;
      }
    });
    this.authIdNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (!hasFocus) {
          Login_RegActivity.getAuthIdNumberClearButton(Login_RegActivity.this).setVisibility(View.GONE);
        }
      }
    });
    this.authNameClearButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Login_RegActivity.getAuthNameInput(Login_RegActivity.this).setText("");
      }
    });
    this.authIdNumberClearButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this).setText("");
      }
    });
    TextView nameView = this.authNameText;
    ObraTixAuth currentAuth = this.auth;
    nameView.setText(currentAuth != null ? currentAuth.auth_name : emptyName);
    if (1 == type) {
      this.authTypeText.setText("\u65e0\u6548");
      this.authTypeText.setTextColor(getResources().getColor(ResourceUtil2.getColorId(this.context, "obratix_text_auth_first")));
      this.authTypeText.setBackgroundResource(ResourceUtil2.getDrawableId(this.context, "corners_shape_auth_first"));
      this.authGotoText.setVisibility(View.GONE);
    } else {
      this.authTypeText.setText("\u672a\u6210\u5e74");
      this.authTypeText.setTextColor(getResources().getColor(ResourceUtil2.getColorId(this.context, "obratix_text_auth_second")));
      this.authTypeText.setBackgroundResource(ResourceUtil2.getDrawableId(this.context, "corners_shape_auth_second"));
      this.authGotoText.setVisibility(View.VISIBLE);
      this.authGotoText.setOnClickListener(new ValidationUtils.ClickCallback()
      {
        @Override
        public void click(View view)
        {
          Login_RegActivity activity = Login_RegActivity.this;
          Login_RegActivity.startRealNameAuth(activity,
              Login_RegActivity.getAuth(activity) != null
              ? Login_RegActivity.getAuth(Login_RegActivity.this).mAccessKey : "", purpose);
          throw null;
        }
      });
    }
    this.authSubmitButton.setOnClickListener(new ValidationUtils.ClickCallback()
    {
      @Override
      public void click(View view)
      {
        if (ValidationUtils.checkRealNameInput(Login_RegActivity.getActivityContext(Login_RegActivity.this),
            Login_RegActivity.getAuthNameInput(Login_RegActivity.this), Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this)))
        {
          String name = Login_RegActivity.getAuthNameInput(Login_RegActivity.this).getText().toString().replaceAll(" ", "");
          String idCard = Login_RegActivity.getAuthIdNumberInput(Login_RegActivity.this).getText().toString().replaceAll(" ", "");
          Login_RegActivity.returnResultToCaller(Login_RegActivity.this, name, idCard, purpose, null);
          throw null;
        }
      }
    });
    this.authUpdateButton.setOnClickListener(new ValidationUtils.ClickCallback()
    {
      @Override
      public void click(View view)
      {
        Login_RegActivity.getAuthSecondLayout(Login_RegActivity.this).setVisibility(View.VISIBLE);
        Login_RegActivity.getAuthFirstLayout(Login_RegActivity.this).setVisibility(View.GONE);
        Login_RegActivity.getAuthBackButton(Login_RegActivity.this).setVisibility(View.VISIBLE);
        Login_RegActivity.updateAuthStep(Login_RegActivity.this, 15);
      }
    });
  }

  public final void showLoginError(int code, String detail)
  {
    AccountApi.accountManager.loginout(this.context);
    String defaultMessage;
    switch (code)
    {
    case 500034:
      defaultMessage = ApiConfigManager.errorMessage500034;
      break;
    case 500035:
      defaultMessage = ApiConfigManager.errorMessage500035;
      break;
    case 500037:
      defaultMessage = ApiConfigManager.errorMessage500037;
      break;
    case 500038:
      defaultMessage = ApiConfigManager.errorMessage500038;
      break;
    default:
      defaultMessage = "";
      break;
    }
    String configuredMessage;
    try
    {
      configuredMessage = ApiConfigManager.errorMessages.get(code);
    }
    catch (Throwable e)
    {
      configuredMessage = defaultMessage;
    }
    if (!TextUtils.isEmpty(configuredMessage)) {
      defaultMessage = configuredMessage;
    }
    Message message = new Message();
    message.what = 12;
    Throwable failure;
    if ((code != 500037) && (code != 500038)) {
      try
      {
        message.obj = defaultMessage.replaceAll("%1%", detail);
      }
      catch (Throwable e)
      {
        failure = e;
      }
    } else {
      // These codes show the message as is and flag it through arg1.
      try
      {
        message.obj = defaultMessage;
        message.arg1 = 1;
      }
      catch (Throwable e)
      {
        failure = e;
      }
    }
    this.messageHandler.sendMessage(message);
    reportLoginError("" + code, "" + detail);
  }

  public final void reportLoginResult(int code, String message, String extra)
  {
    try
    {
      (this.requestModel = new AuthRequest(this.context, LoginConstants.gameId, LoginConstants.merchantId,
          LoginConstants.appId, "", "1", LoginConstants.serverId,
          LoginConstants.channelId, "3")).report(1, this.username, code, message + "----" + extra);
      Map map = new HashMap<>();
      map.put("code", "" + code);
      map.put("result", "1");
      map.put("account", this.username);
      map.put("message", message);
      map.put("actionname", "login");
      map.put("position", "pushNoThree");
      BaseSDKConnectManager.getInstance().reportCustomEvent(true, "Login_RegActivity", "login", "", "1", map);
    }
    catch (Throwable localThrowable)
    {
      LogUtils.printThrowableStackTrace(localThrowable, true);
    }
  }

  public final void showAccountDropdown(final EditText accountInput, final EditText passwordInput, final ImageView arrowView)
  {
    this.accountPopup = null;
    if (this.accountPopup == null)
    {
      View popupView = getLayoutInflater().inflate(ResourceIds.LayoutIds.accountDropdown, null);
      ListView listView = (ListView)popupView.findViewById(ResourceIds.ViewIds.accountList);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
        {
          String account = Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.get(position);
          accountInput.setText("" + account);
          String password = Login_RegActivity.getAccountStore(Login_RegActivity.this).readAccounts().mUNamepwdMap.get(account);
          passwordInput.setText("" + password);
          Login_RegActivity.dismissAccountDropdown(Login_RegActivity.this);
        }
      });
      (this.userAutoAdapter = new UserAutoViewAdapter(this.context)).setDelOnClickListener(new UserAutoViewAdapter.DelOnClickListener()
      {
        @Override
        public void delOnClick(View view, int position)
        {
          if (position < Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.size())
          {
            String account = Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.get(position);
            UNamePwdMap savedAccounts = Login_RegActivity.getAccountStore(Login_RegActivity.this).readAccounts();
            savedAccounts.mUNamepwdMap.remove(account);
            Login_RegActivity.getAccountStore(Login_RegActivity.this).saveAccounts(savedAccounts);
            Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).mList.remove(account);
            Login_RegActivity.getUserAutoAdapter(Login_RegActivity.this).notifyDataSetChanged();
            Login_RegActivity.getAccountPopup(Login_RegActivity.this).update();
          }
        }
      });
      listView.setAdapter(this.userAutoAdapter);
      this.accountList = new ArrayList<>();
      for (String account : (this.accountMap = this.accountStore.readAccounts().mUNamepwdMap).keySet()) {
        this.accountList.add(account);
      }
      this.userAutoAdapter.mList.addAll(this.accountList);
      int width = accountInput.getWidth();
      int height = this.contentContainer.getHeight();
      (this.accountPopup = new PopupWindow(popupView, width, (int)(height * 0.5F))).setBackgroundDrawable(new ColorDrawable(0));
      this.accountPopup.setFocusable(true);
      this.accountPopup.setOutsideTouchable(false);
      this.accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
      {
        @Override
        public void onDismiss()
        {
          try
          {
            if (arrowView != null) {
              arrowView.setImageResource(ResourceUtil2.getDrawableId(Login_RegActivity.getActivityContext(Login_RegActivity.this),
                  "obratix_arrow_down"));
            }
          }
          catch (Throwable ignored) {}
        }
      });
    }
    this.accountPopup.update();
    this.accountPopup.showAsDropDown(accountInput);
  }

  public void requestSmsCaptcha(final TextView phoneView, String scene, final CaptchModel captchaModel)
  {
    BaseSDKConnectManager.getInstance().reportClickEvent(false, "reg", "get_code_btn", "", "1", null);
    String phone = phoneView.getText().toString().trim();
    String areaCode = String.valueOf(AreaCodeList.areaCodes.get(AreaCodeList.selectedIndex).getCode());
    AccountApi.captchaManager.sendSmsCode(phone, scene, areaCode, captchaModel, new SimpleTaskCallBackListener(this.context)
    {
      @Override
      public void onFinish()
      {
        super.onFinish();
        if (Login_RegActivity.getMessageHandler(Login_RegActivity.this) != null) {
          Login_RegActivity.getMessageHandler(Login_RegActivity.this).post(new Runnable()
          {
            @Override
            public void run()
            {
              Login_RegActivity.getCodeButton(Login_RegActivity.this).setClickable(true);
              Login_RegActivity.getBindCodeButton(Login_RegActivity.this).setClickable(true);
            }
          });
        }
      }

      @Override
      public void onSuccess(Bundle bundle)
      {
        String key = bundle.getString("captcha_key");
        Login_RegActivity activity = Login_RegActivity.this;
        activity.captchaKey = key;
        ToastUtils2.show(Login_RegActivity.getActivityContext(activity), "\u5df2\u53d1\u9001\u9a8c\u8bc1\u7801");
        if ((Login_RegActivity.getLoginMode(Login_RegActivity.this) == 1)
            || (Login_RegActivity.getLoginMode(Login_RegActivity.this) == 104)
            || (Login_RegActivity.getLoginMode(Login_RegActivity.this) == 105))
        {
          Message message = new Message();
          message.what = 1004;
          Login_RegActivity.getMessageHandler(Login_RegActivity.this).sendMessage(message);
        }
        // Start the countdown of whichever phone field requested the code.
        CountDownTimer timer;
        if (phoneView == Login_RegActivity.getPhoneInput(Login_RegActivity.this)) {
          timer = Login_RegActivity.getPhoneCodeTimer(Login_RegActivity.this);
        } else {
          if (phoneView != Login_RegActivity.getBindPhoneInput(Login_RegActivity.this)) {
            return;
          }
          timer = Login_RegActivity.getBindPhoneCodeTimer(Login_RegActivity.this);
        }
        timer.start();
      }

      @Override
      public void onFailed(Bundle bundle)
      {
        int errorCode = bundle.getInt("e_code");
        String message = bundle.getString("message");
        if (captchaModel != null)
        {
          ToastUtils2.show(Login_RegActivity.getActivityContext(Login_RegActivity.this), "" + message);
          Login_RegActivity.this.onBackPressed();
        }
        else
        {
          if (errorCode == -105) {
            Login_RegActivity.openAuthPage(Login_RegActivity.this, 5558);
            throw null;
          }
          ToastUtils2.show(Login_RegActivity.getActivityContext(Login_RegActivity.this), "" + message);
        }
        try
        {
          Login_RegActivity.setReportRequest(Login_RegActivity.this,
              new AuthRequest(Login_RegActivity.getActivityContext(Login_RegActivity.this), LoginConstants.gameId,
              LoginConstants.merchantId, LoginConstants.appId, "", "1",
              LoginConstants.serverId, LoginConstants.channelId, "3"));
          Login_RegActivity.getReportRequest(Login_RegActivity.this)
              .report(1, Login_RegActivity.getUsername(Login_RegActivity.this), errorCode, message);
        }
        catch (Throwable localThrowable)
        {
          LogUtils.printThrowableStackTrace(localThrowable, true);
        }
      }
    });
    throw null;
  }

  public final void handleTouristAuth(ObraTixAuth touristAuth)
  {
    AccountApi.accountManager.loginoutUser(this.context);
    LoadingDialog.hide();
    this.auth = touristAuth;
    saveTouristInfoWithAuth(touristAuth);
    ToastUtils2.showLong(this.context, "\u6e38\u5ba2" + this.auth.mUName + "\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
    AppleAccount agreementStore = new AppleAccount(this.context);
    if (!agreementStore.hasUser(touristAuth.mMid)) {
      agreementStore.setLicenseAccepted(this.auth.mMid, false);
    }
    // Ask for the license agreement first when it is required and not yet accepted.
    if ((ApiConfigManager.getInstance().isLicenseAgreementEnabled()) && (!agreementStore.isLicenseAccepted(this.auth.mMid)))
    {
      this.contentContainer.setVisibility(View.INVISIBLE);
      Intent intent = new Intent(this.context, LicenseAgreementActivity.class);
      intent.putExtra("IN_TYPE", "IN_TYPE_TOUR_LOGIN");
      intent.putExtra("UID", touristAuth.mMid);
      startActivityForResult(intent, licenseRequestCode);
    }
    else
    {
      onTouristLoginSuccess();
    }
  }
}
