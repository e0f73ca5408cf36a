/*
 * Collects a real name and ID card number and sends them, with the stored session token, through
 * the HTTP proxy. getInstance hands back one static instance and rebuilds it when none exists,
 * when no activity is held, when the caller's activity class name differs from the held one, or
 * when the held activity is destroyed. refreshRealName handles the response. On success it stores
 * the results in SessionUtils, closes, reports login success to the SDK listener and restarts the
 * timeout; on failure it closes and shows the server message.
 */
package im.yixin.sdk.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.RuleUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.services.bean.SmsCaptchaBean;
import im.yixin.sdk.services.bean.YxLogincallBack;

public class RealNameDialog extends Dialog {
    private EditText mSdk_et_user_realname;
    private EditText mSdk_et_user_cardnumber;
    private TextView mSdk_tvbutton_realname_commit;
    /**
     * Static and overwritten by each constructor, so it always refers to the activity of the most
     * recently created dialog.
     */
    private static Activity context;

    private static RealNameDialog mRealNameDialog;

    public RealNameDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "YxDialog.Common"));
        RealNameDialog.context = context;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static RealNameDialog getInstance(Activity mContext) {
        // Example: a dialog created for activity A is reused when A calls again, but a call from
        // activity B, with a different local class name, builds a new one. isDestroyed needs API
        // 17, hence the TargetApi annotation.
        if (mRealNameDialog == null || context == null || !mContext.getLocalClassName().equals(context.getLocalClassName()) || context.isDestroyed()) {
            mRealNameDialog = new RealNameDialog(mContext);
        }
        Log.d("RealNameDialog","getInstance() called with: mContext = [" + mContext + "]");
        return mRealNameDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "yixin_sdk_dialog_anti_addiction"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();

    }


    private void showErrorMessage(Integer errorCode, String errorMessage) {
        ToastUtils.show(errorMessage, context);
    }

    private void initListener() {
        mSdk_tvbutton_realname_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String realName = mSdk_et_user_realname.getText().toString().trim();
                    String userCard = mSdk_et_user_cardnumber.getText().toString().trim();

                    // Both checks throw with a message, which the catch shows as a toast, so no
                    // request is sent.
                    RuleUtils.checkEmpty(realName, "姓名不能为空");
                    RuleUtils.checkUserCardRegex(userCard);
                    ProxyUtils.getHttpProxy().realName(RealNameDialog.this, "member/realName", SessionUtils.getSession(), realName, userCard, System.currentTimeMillis() + "");
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage(), context);
                }
            }

        });
    }

    /**
     * Handles the real-name verification response.
     */
    private void refreshRealName(SmsCaptchaBean data) {
        if (TextUtils.equals("1", data.getCode())) {
            // Takes characters 6 to 13 of the card number as the birth date. For
            // "ABCDEF19900307XXXX" this yields "19900307".
            String birthday = mSdk_et_user_cardnumber.getText().toString().trim().substring(6, 14);
            //调用实名认证成功
            ToastUtils.show("实名认证成功", context);
            SessionUtils.putRealFlag("1");
            SessionUtils.putUserId(data.getData().uid);
            SessionUtils.putAge(data.getData().age);
            SessionUtils.putBirthday(mSdk_et_user_cardnumber.getText().toString().trim());
            SessionUtils.putRealName(mSdk_et_user_realname.getText().toString().trim());
            dismiss();
            //关联对象
            YxLogincallBack logincallBack = new YxLogincallBack(SessionUtils.getUserId(), SessionUtils.getUserAccount(), SessionUtils.getSession(), SessionUtils.isRealFlag(), birthday, data.getData().age);
            YxSdk.getInstance().getSdkEventListener().onLoginSuccess(logincallBack);
            //每次登陆成功后都要开启定时器
            YxSdk.getInstance().outTimeout();
            YxSdk.getInstance().scheduleTimeout();

        } else {
            // A failed verification closes the dialog and shows the server's message.
            dismiss();
            ToastUtils.show(data.getMsg(), context);
        }
    }

    private void initView() {
        mSdk_et_user_realname = (EditText) findViewById(ResourceUtils.getId(context, "yixin_sdk_et_user_realname"));
        mSdk_et_user_cardnumber = (EditText) findViewById(ResourceUtils.getId(context, "yixin_sdk_et_user_cardnumber"));
        mSdk_tvbutton_realname_commit = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_realname_commit"));
    }


}
