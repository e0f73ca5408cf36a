/*
 * Shows a non-cancellable real-name form with a name field and an ID-card field, and posts both to
 * a server for verification. Two text watchers keep the commit image's selected state in step with
 * the inputs, and the click handler treats that state as the enabled flag. verify Base64-encodes
 * each value, adds a signature built over the encoded map and posts it asynchronously. The
 * response handler decides whether to notify the registered VerifyListener and dismiss.
 */
package com.zalbetro.sdk.juefengsdk.realname;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalbetro.sdk.juefengsdk.base.utils.ResourceUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SecurityUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SessionUtils;
import com.zalbetro.sdk.juefengsdk.base.utils.SignUtil;
import com.zalbetro.sdk.juefengsdk.base.utils.ToastUtils;
import com.zalbetro.sdk.juefengsdk.services.bean.SmsCaptchaBean;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpClient;
import com.zalbetro.sdk.juefengsdk.services.myhttp.AsyncHttpResponseHandler;
import com.zalbetro.sdk.juefengsdk.services.myhttp.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class RealNameDialog extends Dialog {

    private EditText mSdk_et_user_realname;
    private EditText mSdk_et_user_cardnumber;
    private ImageView mSdk_tvbutton_realname_commit;
    private Activity context;
    private static final String TAG = "RealNameDialog";
    private VerifyListener listener;
    private Gson mGson = null;
    /**
     * One client per dialog, reused by every commit tap.
     */
    private final AsyncHttpClient mClient = new AsyncHttpClient();
    public static final int LOGIN_REALNAME = 161;
    public static final int PAY_REALNAME = 162;

    public RealNameDialog(Activity context) {
        // The dialog style is looked up by name at runtime rather than through a generated R
        // constant.
        super(context, ResourceUtils.getStyleId(context, "Dialog.Common"));
        this.context = context;
        mGson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "sdk_dialog_real_name_certification"));
        // Neither Back nor an outside tap closes the form; the only dismiss call in this class
        // follows a successful reply.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before initListener, because the listeners are attached to the fields
        // that initView finds; in the reverse order those fields would still be null.
        initView();
        initListener();
    }

    private void initListener() {
        mSdk_et_user_cardnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only lengths are checked, not digits or format: a name "Li" with a 17-character
                // card number gives false, and typing the 18th character makes it true.
                boolean enable = mSdk_et_user_realname.getText().toString().length() > 0 && s.length() >= 18;
                mSdk_tvbutton_realname_commit.setSelected(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSdk_et_user_realname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same rule as the card watcher, since either field may be the one edited
                // last.
                boolean enable = s.toString().length() > 0 &&
                        mSdk_et_user_cardnumber.getText().toString().length() >= 18;
                mSdk_tvbutton_realname_commit.setSelected(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mSdk_tvbutton_realname_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A tap while the inputs are incomplete does nothing.
                if (!v.isSelected()) {
                    return;
                }

                // Building the request, including encoding and signing, runs synchronously inside
                // verify, so an exception there surfaces here as a toast with its message.
                try {
                    String realName = RealNameDialog.this.mSdk_et_user_realname.getText().toString().trim();
                    String userCard = RealNameDialog.this.mSdk_et_user_cardnumber.getText().toString().trim();
                    verify(realName, userCard);

                } catch (Exception e) {
                    ToastUtils.show(e.getMessage(), context);
                }
            }
        });
    }


    /**
     * Builds the signed parameter map from the trimmed inputs, the session token and the channel
     * id, then posts it; nothing is returned, and the outcome is handled in the callbacks.
     */
    private void verify(String realname, String cardId) {
        Map<String, String> map = new HashMap<>();

        // Every value is Base64-encoded before signing, so the signature covers the encoded forms.
        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getJFToken()));
        map.put("realName", SecurityUtils.encodeBase64String(realname));
        map.put("cardId", SecurityUtils.encodeBase64String(cardId));
        // The timestamp is the current time in milliseconds, taken when the request is built.
        map.put("timestamp", SecurityUtils.encodeBase64String(String.valueOf(System.currentTimeMillis())));
        map.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils.getChannelId(this.context)));
        // The sign entry is added last, so buildMysign sees only the five encoded fields and not
        // the sign entry itself.
        map.put("sign", SignUtil.buildMysign(map));

        Log.d("JFSDK", "realname request sent");

        // post returns at once; the reply arrives later in the handler below.
        mClient.post("https://api.vendor.example/api/member/realName/nst", new RequestParams(map), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                Log.d("JFSDK", String.format("realname result = %s", s));

                // The reply is parsed with the SMS captcha bean. Only code "1" shows the success
                // toast, notifies the listener and dismisses; any other code, or an empty or
                // unreadable reply, shows why and leaves the dialog open for another try.
                SmsCaptchaBean bean;
                try {
                    bean = mGson.fromJson(s, SmsCaptchaBean.class);
                } catch (JsonSyntaxException e) {
                    bean = null;
                }
                if (bean != null && TextUtils.equals("1", bean.getCode())) {
                    ToastUtils.show("实名认证成功", context);
                    if (listener != null) {
                        listener.onFinish();
                    }
                    dismiss();
                } else {
                    // When the reply parses, the server's own message is shown for every code
                    // other than "1".
                    ToastUtils.show(bean == null ? "实名认证失败" : bean.getMsg(), context);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A transport failure is only logged: no toast is shown, and the dialog stays open
                // with its fields intact.
                Log.d(TAG, "onFailure() called with: throwable = [" + throwable + "], s = [" + s + "]");
            }
        });
    }

    /**
     * Ids are resolved by name, and the casts assume the layout uses these widget types.
     */
    private void initView() {
        mSdk_et_user_realname = (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_user_realname"));
        mSdk_et_user_cardnumber = (EditText) findViewById(ResourceUtils.getId(context, "sdk_et_user_cardnumber"));
        mSdk_tvbutton_realname_commit = (ImageView) findViewById(ResourceUtils.getId(context, "sdk_tvbutton_realname_commit"));
    }

    /**
     * The listener may be left null; a successful verification then only shows the toast and
     * dismisses.
     */
    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Called once a verification reply carries code "1", just before the dialog dismisses.
     */
    public interface VerifyListener {
        void onFinish();
    }
}
