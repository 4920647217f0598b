/*
 * Decides at launch whether the user goes straight in; otherwise it drives login, SMS and
 * registration through five presenters whose callbacks land in this activity. Password login and
 * SMS-code login go straight to their presenters. A register tap first re-verifies the SMS code,
 * and only the success callback of that check builds the register request. A WeChat or QQ sign-in
 * through UMShareAPI only records the platform's openid and name, so the next send-code tap checks
 * the typed phone for an existing binding. Every successful path ends in enterMain.
 */
package com.welbetec.kiki.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welbetec.kiki.R;
import com.welbetec.kiki.base.BaseActivity;
import com.welbetec.kiki.bean.BaseThirdbean;
import com.welbetec.kiki.bean.RegisterInfo;
import com.welbetec.kiki.bean.WeChatUserInfoBean;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.contract.DismissView;
import com.welbetec.kiki.contract.RegisterResultView;
import com.welbetec.kiki.contract.RegisterView;
import com.welbetec.kiki.contract.ThirdPartyRegisterView;
import com.welbetec.kiki.contract.ValueView;
import com.welbetec.kiki.presenter.LoginPresenter;
import com.welbetec.kiki.presenter.RegisterPresenter;
import com.welbetec.kiki.presenter.SendSmsPresenter;
import com.welbetec.kiki.presenter.SmsLoginPresenter;
import com.welbetec.kiki.presenter.VerifySmsPresenter;
import com.welbetec.kiki.request.RegisterRequest;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.NimUtil;
import com.welbetec.kiki.util.PasswordUtil;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;

import java.util.Map;

/**
 * 登录: the launcher. A saved user goes straight to the main screen; otherwise the user logs in
 * with phone and password or with an SMS code, and a phone without an account registers. After a
 * WeChat or QQ sign-in the phone given is checked first and registers with that account.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ThirdPartyRegisterView,
        RegisterView, DismissView, ValueView, RegisterResultView {

    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private EditText nicknameEdit;
    private RadioButton maleButton;
    private TextView sendCodeButton;
    private View registerLayout;

    private LoginPresenter loginPresenter;
    private SmsLoginPresenter smsLoginPresenter;
    private SendSmsPresenter sendSmsPresenter;
    private VerifySmsPresenter verifySmsPresenter;
    private RegisterPresenter registerPresenter;

    /**
     * Set only after a third-party sign-in completes; while it is set, the send-code button runs
     * the binding check instead of sending a code.
     */
    private WeChatUserInfoBean thirdUser;
    /**
     * 1 for QQ and 2 for any other platform, which here means WeChat.
     */
    private int thirdType;
    /**
     * Holds the third-party openid and platform once the phone is known to be free. It stays empty
     * for a plain phone registration, so the register request falls back to the phone as the
     * account.
     */
    private final Bundle thirdAccount = new Bundle();

    private final UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            thirdUser = new WeChatUserInfoBean();
            // Only the openid and the display name are kept from the platform's data map; a
            // missing key leaves its field null.
            thirdUser.openid = data.get("openid");
            thirdUser.nickname = data.get("name");
            thirdType = platform == SHARE_MEDIA.QQ ? 1 : 2;
            // The user now has to type the phone to bind, which the send-code button then checks.
            focusAndShowKeyboard(phoneEdit);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved user id above zero skips the form. The return comes before any view or presenter
        // is set up, so releaseResources has to cope with null presenters.
        if (UserPrefs.getUserId(this) > 0) {
            enterMain();
            return;
        }
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        codeEdit = (EditText) findViewById(R.id.et_sms_code);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        maleButton = (RadioButton) findViewById(R.id.rb_male);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        registerLayout = findViewById(R.id.layout_register);
        sendCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_sms_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        findViewById(R.id.iv_qq).setOnClickListener(this);
        loginPresenter = new LoginPresenter(this, this);
        smsLoginPresenter = new SmsLoginPresenter(this, this);
        sendSmsPresenter = new SendSmsPresenter(this, this);
        verifySmsPresenter = new VerifySmsPresenter(this, this);
        registerPresenter = new RegisterPresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The password is passed as typed, and the three trailing zeros are fixed
                // arguments of this login.
                loginPresenter.login(getPhone(), passwordEdit.getText().toString(), 0, 0, 0);
                break;
            case R.id.tv_send_code:
                // After a third-party sign-in, the phone is checked for an existing binding before
                // any code goes out; onThirdPartyResult sends the code if the phone is free.
                if (thirdUser != null) {
                    loginPresenter.queryBindPhone(getPhone(), thirdType, thirdUser);
                } else {
                    // In the plain flow the code is sent at once, and success comes back as
                    // onDismiss, which starts the countdown.
                    sendSmsPresenter.sendSms(getPhone(), 0);
                }
                break;
            case R.id.btn_sms_login:
                smsLoginPresenter.smsLogin(getPhone(), getCode(), 0, 0);
                break;
            case R.id.btn_register:
                // The code is checked again before the account is made.
                verifySmsPresenter.verifySms(getPhone(), getCode());
                break;
            case R.id.iv_wechat:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.iv_qq:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
        }
    }

    private String getPhone() {
        return phoneEdit.getText().toString().trim();
    }

    private String getCode() {
        return codeEdit.getText().toString().trim();
    }

    private void enterMain() {
        // NIM login comes first, then the main screen opens.
        NimUtil.login();
        openPage(MainActivity.class);
        // Finishing removes the login page from the back stack, so going back from the main screen
        // does not return here.
        finish();
    }

    @Override
    public void onRegisterSuccess(RegisterInfo result) {
        enterMain();
    }

    @Override
    public void onThirdPartyResult(boolean phoneBound, String phone, int platForm, BaseThirdbean bean) {
        // A phone that is already tied to another account stops the flow with a toast, and no code
        // is sent.
        if (phoneBound) {
            ToastUtils.postShort(this, "该手机号已绑定其它账号");
            return;
        }
        // The phone is free: its code is sent and the register form opens with the platform's nickname.
        thirdAccount.putString(AppConstants.LoginKeys.thirdAccountKey, ((WeChatUserInfoBean) bean).openid);
        thirdAccount.putInt(AppConstants.LoginKeys.thirdAccountTypeKey, platForm);
        nicknameEdit.setText(((WeChatUserInfoBean) bean).nickname);
        sendSmsPresenter.sendSms(phone, 0);
        onRegisterStart();
    }

    /**
     * The phone has no account yet: the register form opens.
     */
    @Override
    public void onRegisterStart() {
        registerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRegisterResult(RegisterInfo bean) {
        enterMain();
    }

    /**
     * The code was sent: the button counts down.
     */
    @Override
    public void onDismiss() {
        // The countdown starts only after the send succeeded, so a failed send leaves the button
        // usable.
        verifySmsPresenter.startCountdown();
    }

    @Override
    public void onIntegerValue(Integer value) {
        // Each tick shows the remaining seconds in the button, such as 59, then 58.
        sendCodeButton.setText(getString(R.string.sms_countdown, value));
    }

    @Override
    public void onBooleanValue(Boolean counting) {
        // The button stays disabled while counting and gets its normal label back when the count
        // ends.
        sendCodeButton.setEnabled(!counting);
        if (!counting) {
            sendCodeButton.setText(R.string.send_sms_code);
        }
    }

    /**
     * The code checked out: the account is made.
     */
    @Override
    public void onValueError() {
        RegisterRequest request = new RegisterRequest();
        request.deviceId = DeviceUtil.getDeviceId(this);
        request.regType = 1;
        // After a third-party sign-in the account is the openid; otherwise getString's default
        // puts the phone in.
        request.account = thirdAccount.getString(AppConstants.LoginKeys.thirdAccountKey, getPhone());
        // getInt gives 0 when no third-party type was stored.
        request.accountType = thirdAccount.getInt(AppConstants.LoginKeys.thirdAccountTypeKey);
        request.bindPhone = getPhone();
        request.password = PasswordUtil.encrypt(passwordEdit.getText().toString());
        request.nickname = nicknameEdit.getText().toString().trim();
        // Gender is "0" when the male button is checked and "1" otherwise.
        request.gender = maleButton.isChecked() ? "0" : "1";
        registerPresenter.register(request);
    }

    @Override
    public void onRegisterDone(RegisterInfo bean) {
        enterMain();
    }

    @Override
    public void releaseResources() {
        // All five presenters are created together, so this one null check covers the early return
        // in onCreate.
        if (loginPresenter != null) {
            loginPresenter.onDestroy();
            smsLoginPresenter.onDestroy();
            sendSmsPresenter.onDestroy();
            verifySmsPresenter.onDestroy();
            registerPresenter.onDestroy();
        }
    }
}
