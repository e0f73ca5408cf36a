/*
 * A LinearLayout form for binding a phone number, with a phone field, a code field, a
 * VerificationCodeView that requests SMS codes, and a submit button. Tapping the code view starts
 * its timer and asks for a code. Tapping submit checks both fields and sends the bind request,
 * keeping the number in mBindPhone. Both requests go through ProxyUtils' HTTP proxy with this view
 * as the first argument. The handlers below stop the timer when sending fails, or store the number
 * and notify the IBindPhone listener when binding succeeds.
 */
package im.yixin.sdk.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.yixin.sdk.base.constant.Constant;
import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.SystemUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.services.bean.SmsCaptchaBean;
import im.yixin.sdk.ui.listener.IBindPhone;

public class YXBindPhoneView extends LinearLayout implements View.OnClickListener {

    private TextView mBindPhoneSubmit;
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private VerificationCodeView mVerificationCodeView;
    private IBindPhone iBindPhone;
    /**
     * Holds the number sent with the last bind request, so the success handler saves that value
     * and not the field's current text.
     */
    private String mBindPhone;

    public YXBindPhoneView(Context context) {
        super(context);
        initView(context);
    }

    public YXBindPhoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YXBindPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public YXBindPhoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Finds both fields, the code view and the submit button by name, then makes this view the
     * click listener of the last two.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(getContext(), "yixin_bind_phone_view"), this);
        mPhoneEt =  (EditText)findViewById(ResourceUtils.getId(getContext(), "yixin_phone_et"));
        mCodeEt =  (EditText)findViewById(ResourceUtils.getId(getContext(), "yixin_code_et"));

        mVerificationCodeView = (VerificationCodeView) findViewById(ResourceUtils.getId(getContext(), "yixin_verification_code_view"));
        mVerificationCodeView.setOnClickListener(this);

        mBindPhoneSubmit = (TextView) findViewById(ResourceUtils.getId(getContext(), "yixin_bind_phone_submit"));
        mBindPhoneSubmit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        //绑定
        if (mBindPhoneSubmit.getId() == v.getId()) {
            // Both fields are read as typed, with no trimming, so text made only of spaces passes
            // the isEmpty checks.
            String phone = mPhoneEt.getText().toString();
            String authCode = mCodeEt.getText().toString();

            // The phone is checked first, so with both fields empty only the phone toast appears.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.show("手机号不能为空");
            } else if (TextUtils.isEmpty(authCode)) {
                ToastUtils.show("请输入正确的验证码");
            } else {
                mBindPhone = phone;
                // The request sends the action "bind" together with the session, the stored login
                // password, Constant.from, device info and a millisecond timestamp.
                ProxyUtils.getHttpProxy().bindOrUpdateUserPhone(this, "member/bindOrUpdateUserPhone", SessionUtils.getSession(),
                        phone, authCode, "bind", SessionUtils.getLoginPassword(), Constant.from, SystemUtils.getDeviceInfo(), String.valueOf(System.currentTimeMillis()));
            }
        } else  if (mVerificationCodeView.getId() == v.getId()){//发送验证码
            // While the countdown runs, further taps return here, so only one code request goes
            // out per countdown.
            if (mVerificationCodeView.isTaskRun()) return;
            // The timer starts before the request is sent; sentSmsCaptchaError stops it if sending
            // fails.
            mVerificationCodeView.start();
            ProxyUtils.getHttpProxy().sentSmsCaptcha(this, "member/sentSmsCaptcha/ntoken", SessionUtils.getSession(),mPhoneEt.getText().toString(), "110");

        }
    }


    private void refreshSentSmsCaptcha(SmsCaptchaBean smsCaptchaBean) {
        ToastUtils.show("发送成功");
    }

    private void sentSmsCaptchaError(Integer errorCode, String errorMessage) {
        // Stopping the timer clears isTaskRun, so the user can request a code again straight away.
        mVerificationCodeView.stop();
    }

    /**
     * 绑定或者修改成功回来的参数
     */
    private void refreshBindOrUpdateUserPhone(SmsCaptchaBean bindOrUpdateUserPhoneBean) {
        // Stores the number that was sent, not the field, which may have been edited while the
        // request was pending. setBindListener must have been called before this runs.
        SessionUtils.putMobile(mBindPhone);
        iBindPhone.onBindSuccess();
    }

    public void showErrorMessage(Integer errorCode, String errorMessage) {

    }

    /**
     * Must be called before a bind succeeds, because refreshBindOrUpdateUserPhone calls this
     * listener without a null check.
     */
    public void setBindListener(IBindPhone iBindPhone) {
        this.iBindPhone = iBindPhone;

    }
}
