/*
 * Shows a login form and a username-registration form in one dialog, switching between them by
 * toggling the visibility of two layouts. onCreate finds the views, attaches click handlers and
 * prefills the login fields from SessionUtils, and loads saved accounts from UserDao. Clicks
 * validate input through RuleUtils, whose checks throw; the exception message is shown as a toast,
 * and valid input goes out through the HTTP proxy with this dialog passed along. The refresh
 * methods take response beans: a successful login or registration writes the token, account and
 * other fields into SessionUtils and marks the SDK as logged in. It then either reports success to
 * the SDK listener or opens the real-name dialog, and closes this one.
 */
package im.yixin.sdk.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.constant.Constant;
import im.yixin.sdk.base.utils.IntentUtils;
import im.yixin.sdk.base.utils.JsonUtils;
import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.RuleUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.SystemUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.services.bean.LoginBean;
import im.yixin.sdk.services.bean.LoginData;
import im.yixin.sdk.services.bean.LoginHistoryBean;
import im.yixin.sdk.services.bean.SmsCaptchaBean;
import im.yixin.sdk.services.bean.YxLoginErrorMsg;
import im.yixin.sdk.services.bean.YxLogincallBack;
import im.yixin.sdk.services.db.UserDao;
import im.yixin.sdk.ui.activity.WebViewActivity;
import im.yixin.sdk.ui.adapter.LoginHistoyAdapter;

import java.util.List;

public class LoginRegisterDialog extends Dialog implements View.OnClickListener {
    private static final int GET_CODE = 101;
    private Activity context;
    private LinearLayout mSdkLoginLlLayout;
    private EditText mSdkEtUserAcount;
    private EditText mSdkEtLoginPassword;
    private TextView mSdkTvLoginCommit;
    private TextView mSdkPwdForget;
    private TextView mSdkTvbuttonFastRegister;
    private RelativeLayout mSdkShowAllLoginHistory;
    private RelativeLayout mSdkLlLoginAccountLayout;

    private LinearLayout mSdkRegisterUsernameLayout;
    private EditText mSdkRtRegisterUserName;
    private EditText mSdkEtRegisterUsernamePassword;
    private EditText mSdkEtRegisterUsernamePasswordConfirm;
    private TextView mSdkTvbuttonBackLoginUsername;
    private TextView mSdkTvbuttonRegistUsername;
    private ImageView mHidePwd;

    /**
     * Login values captured when the login button is clicked and read again in refreshLogin, so
     * they must still hold the submitted account and password when the response is handled.
     */
    private String mAccount;
    private String mPwd;
    private String mCode;
    private String mPhone;
    private String mRegisterPwd;
    /**
     * Registration values captured on the register click; refreshAccountOrPhoneExist sends them
     * on, and refreshRegistByUserName stores mPassWord as the login password.
     */
    private String mPassWord;
    private String mUserName;
    private int time = 60;
    private UserDao mUserDao;
    /**
     * Only initData assigns this list; it feeds the history popup and the duplicate check in
     * juageUser.
     */
    private List<LoginHistoryBean> mHistoryBeanList;
    /**
     * Starts true; while it is false the login click stops with a toast instead of sending a
     * request.
     */
    private boolean agreeOrOpposeRules = true;

    /**
     * The activity is kept for resource-name lookups, toasts and starting other screens.
     */
    public LoginRegisterDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "YxDialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "yixin_sdk_dialog_login_layout"));
        // With both outside touches and the back key disabled, the dialog closes only through the
        // dismiss calls after a successful login or registration.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run first, because initListener and initData dereference the views it
        // finds.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        mSdkPwdForget.setOnClickListener(this);
        mSdkTvLoginCommit.setOnClickListener(this);
        mSdkTvbuttonFastRegister.setOnClickListener(this);
        mSdkShowAllLoginHistory.setOnClickListener(this);

        mSdkTvbuttonBackLoginUsername.setOnClickListener(this);
        mSdkTvbuttonRegistUsername.setOnClickListener(this);
        mHidePwd.setOnClickListener(this);

    }

    /**
     * Returns true when no saved entry has this username, meaning it is new, and false if any
     * entry matches. An empty list gives true. Example: "abc" checked against entries "abc" and
     * "x" gives false.
     */
    private boolean juageUser(String username, List<LoginHistoryBean> list) {
        boolean flag = true;
        for (int i = 0; i < list.size(); i++) {
            if (username.equals(list.get(i).getUsername())) {
                flag = false;
            }
        }
        return flag;
    }

    private void initView() {
        // Every view is found through an id looked up by resource name with ResourceUtils.
        mSdkLoginLlLayout = (LinearLayout) findViewById(ResourceUtils.getId(context, "yixin_sdk_login_ll_layout"));
        mSdkEtUserAcount = (EditText) findViewById(ResourceUtils.getId(context, "yixin_sdk_et_user_account"));
        mSdkEtLoginPassword = (EditText) findViewById(ResourceUtils.getId(context, "yixin_sdk_et_login_password"));
        mHidePwd = (ImageView) findViewById(ResourceUtils.getId(context, "yixin_hide_pwd"));
        mSdkTvLoginCommit = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdk_tv_login_commit"));
        mSdkTvbuttonFastRegister = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_fast_register"));
        mSdkShowAllLoginHistory = (RelativeLayout) findViewById(ResourceUtils.getId(context, "yixin_sdk_show_all_login_history"));
        mSdkLlLoginAccountLayout = (RelativeLayout) findViewById(ResourceUtils.getId(context, "yixin_sdk_ll_login_account_layout"));

        mSdkRegisterUsernameLayout = (LinearLayout) findViewById(ResourceUtils.getId(context, "yixin_sdk_register_username_layout"));
        mSdkRtRegisterUserName = (EditText) findViewById(ResourceUtils.getId(context, "yixin_sdk_et_register_user_name"));
        mSdkEtRegisterUsernamePassword = (EditText) findViewById(ResourceUtils.getId(context, "yixin_sdk_et_register_username_password"));
        mSdkEtRegisterUsernamePasswordConfirm = (EditText) findViewById(ResourceUtils.getId(context, "yixin_sdk_et_register_username_password_confirm"));
        mSdkTvbuttonBackLoginUsername = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdk_tvbutton_back_login_username"));
        mSdkTvbuttonRegistUsername = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdv_tvbutton_register_login_username"));
        mSdkPwdForget = (TextView) findViewById(ResourceUtils.getId(context, "yixin_sdk_tv_button_forget_pwd"));
    }

    private void initData() {
        // Prefills the last stored account and password, so a returning user can log in with one
        // tap.
        mSdkEtUserAcount.setText(SessionUtils.getUserAccount());
        mSdkEtLoginPassword.setText(SessionUtils.getLoginPassword());
        // The DAO is created once and reused; the history list is reloaded on each onCreate.
        if (mUserDao == null) {
            mUserDao = new UserDao(context);
        }
        mHistoryBeanList = mUserDao.findAll();
    }

    private void showErrorMessage(Integer errorCode, String errorMessage) {
        ToastUtils.show(errorMessage, context);
    }

    /**
     * Builds a popup listing saved accounts below the anchor view. Its height is capped at three
     * anchor heights once there are more than three entries; for example, a 48 px anchor with 5
     * entries gives 144 px. An empty list returns before anything is shown, and a null list falls
     * through to wrap-content height.
     */
    private void showAllUser(View v) {
        View historyMenu = View.inflate(context, ResourceUtils.getLayoutId(context, "yixin_sdk_login_history_layout"), null);
        ListView lv = (ListView) historyMenu.findViewById(ResourceUtils.getId(context, "sdk_list_login_history"));
        //准备好要显示的Data  LoginHistoryAdapter
        final PopupWindow popupWindow = new PopupWindow(context, null, ResourceUtils.getStyleId(context, "YxDialog.Loading"));
        popupWindow.setContentView(historyMenu);
        // The popup is 80 px narrower than the anchor, 40 px for each side.
        popupWindow.setWidth(v.getWidth() - 2 * 40);

        if (mHistoryBeanList != null && mHistoryBeanList.size() > 3) {
            popupWindow.setHeight(3 * v.getHeight());
        } else if (mHistoryBeanList != null && mHistoryBeanList.size() == 0) {
            //如果没有历史记录，则不显示下拉popupwindow
            return;
        } else {
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Outside touches plus focus let a tap elsewhere close the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Drops down 30 px right of the anchor's left edge, then also places the popup at the
        // anchor's screen position shifted right by width minus 100. For an anchor at (20, 300)
        // that is 600 px wide, this gives x = 520 and y = 300.
        popupWindow.showAsDropDown(v, 30, 0);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() - 100, location[1]);

        // The adapter receives the same list, the DAO and the popup.
        LoginHistoyAdapter loginHistoyAdapter = new LoginHistoyAdapter(context, mHistoryBeanList, mUserDao, popupWindow);

        lv.setAdapter(loginHistoyAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a list that is empty by the time an item is clicked.
                if (mHistoryBeanList == null || mHistoryBeanList.size() <= 0) {
                    return;
                }
                // Picking an entry fills both login fields with its saved name and password, then
                // closes the popup.
                mSdkEtUserAcount.setText(mHistoryBeanList.get(position).getUsername());
                mSdkEtLoginPassword.setText(mHistoryBeanList.get(position).getUserpwd());
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            // Each branch matches the clicked view's id against one field. The null checks skip
            // any view that was not found in the layout.
            if (mSdkTvLoginCommit != null && v.getId() == mSdkTvLoginCommit.getId()) {//登录
                if (!agreeOrOpposeRules) {
                    ToastUtils.show("请勾选用户协议后进入游戏", context);
                    return;
                }
                // Input is trimmed before validation. Each RuleUtils check throws with a
                // user-facing message, which the catch at the end shows.
                mAccount = mSdkEtUserAcount.getText().toString().trim();
                mPwd = mSdkEtLoginPassword.getText().toString().trim();
                RuleUtils.checkUsername(mAccount);
                RuleUtils.checkEmpty(mPwd, "密码不能为空");
                // The request carries the endpoint path, the channel id, the credentials, the
                // current time in milliseconds as a string, device info, IMEI and Constant.from.
                ProxyUtils.getHttpProxy().login(this, "member/login/nst", SessionUtils
                        .getChannelId(context), mAccount, mPwd, System
                        .currentTimeMillis() + "", SystemUtils.getDeviceInfo(), SystemUtils.getImei(context), Constant.from);
            } else if (mSdkTvbuttonFastRegister != null && v.getId() == mSdkTvbuttonFastRegister.getId()) {//快速注册
                // Swaps to the registration form; the back button below swaps back.
                mSdkLoginLlLayout.setVisibility(View.GONE);
                mSdkRegisterUsernameLayout.setVisibility(View.VISIBLE);
            } else if (mSdkShowAllLoginHistory != null && v.getId() == mSdkShowAllLoginHistory.getId()) {//显示历史登录列表
                showAllUser(mSdkLlLoginAccountLayout);
            } else if (mSdkTvbuttonBackLoginUsername != null && v.getId() == mSdkTvbuttonBackLoginUsername.getId()) {//返回  用户名登录
                mSdkLoginLlLayout.setVisibility(View.VISIBLE);
                mSdkRegisterUsernameLayout.setVisibility(View.GONE);
            } else if (mSdkTvbuttonRegistUsername != null && v.getId() == mSdkTvbuttonRegistUsername.getId()) {//用户名注册
                mUserName = mSdkRtRegisterUserName.getText().toString().trim();
                mPassWord = mSdkEtRegisterUsernamePassword.getText().toString().trim();
                String passWordConfirm = mSdkEtRegisterUsernamePasswordConfirm.getText().toString().trim();

                // The order of these checks decides which message the user sees first. Any failure
                // throws before the existence request is sent.
                RuleUtils.checkAllNumber(mUserName, "用户名不能是纯数字");
                RuleUtils.checkUsername(mUserName);
                RuleUtils.checkAllSame(mPassWord);
                RuleUtils.checkAllNumber(mPassWord);
                RuleUtils.checkPwdLength(mPassWord);
                RuleUtils.checkPwdIsEqual(mPassWord, passWordConfirm);

                // Only checks whether the name is taken. The actual registration request is sent
                // from refreshAccountOrPhoneExist.
                ProxyUtils.getHttpProxy().accountOrPhoneExist(this, "member/accountOrPhoneExist/ntoken", SessionUtils.getChannelId(context), mUserName, System.currentTimeMillis());

            } else if (mHidePwd != null && v.getId() == mHidePwd.getId()) {//密码隐藏的
                // The selected state means visible: selected shows the login password as plain
                // text, and unselected masks it. Only the login password field is affected.
                mHidePwd.setSelected(!mHidePwd.isSelected());
                //修改ed的TextTransaction
                mSdkEtLoginPassword.setTransformationMethod(mHidePwd.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            } else if (mSdkPwdForget != null && v.getId() == mSdkPwdForget.getId()) {//忘记密码
                // Opens the service-centre page in WebViewActivity, passed under the extra key
                // "URL".
                IntentUtils.startAty(context, WebViewActivity.class, "URL", "http://api.game-portal.example/view/html/serviceCenter.html?");
            }
        } catch (Exception e) {
            // The message from any failed check or request shows as a toast, and the dialog stays
            // open.
            ToastUtils.show(e.getMessage(), context);
        }
    }

    /**
     * Shows a toast once the SMS captcha has been sent.
     *
     * @param bean
     */
    @SuppressWarnings("ConstantConditions")
    private void refreshSentSmsCaptcha(SmsCaptchaBean bean) {
        // Only code "1" produces a toast; any other code is ignored.
        if ("1".equals(bean.getCode())) {
            ToastUtils.show("发送成功", context);
        }
    }

    private void refreshAccountOrPhoneExist(SmsCaptchaBean data) {
        // Here code "1" means the name already exists. Any other code goes ahead and registers,
        // using the mUserName and mPassWord captured at click time.
        if ("1".equals(data.getCode())) {
            ToastUtils.show("该账号已存在", context);

        } else {
            ProxyUtils.getHttpProxy().registByUserName(this, "member/registByUserName/nst", SessionUtils
                    .getChannelId(context), mUserName, mPassWord, System.currentTimeMillis() + "", SystemUtils.getDeviceInfo(), SystemUtils.getImei(context), Constant.from);
        }


    }

    private void refreshRegistByUserName(final LoginBean baseBean) {
        // On success this stores the server's token and username, the locally typed password and
        // an empty mobile number, and sets logged-in. It always opens the real-name dialog,
        // whatever the account's verification state.
        if (TextUtils.equals("1", baseBean.getCode())) {
            SessionUtils.putSession(baseBean.getData().getToken());
            SessionUtils.putUserAccount(baseBean.getData().getUserName());
            SessionUtils.putLoginPassword(mPassWord);//用户名登陆
            SessionUtils.putMobile("");
            SessionUtils.putForceRealName("1".equals(baseBean.getData().getForceRealName()));
            SessionUtils.putLoginData(JsonUtils.parserJson(baseBean.getData()));
            SessionUtils.putUserId(baseBean.getData().getUserId());

            YxSdk.getInstance().setLoginState(true);
            RealNameDialog.getInstance(context).show();
            dismiss();
        } else {
            // The failure code sent to the listener is parsed from the bean's string code.
            YxSdk.getInstance().getSdkEventListener().onLoginFailed(new YxLoginErrorMsg(Integer.parseInt(baseBean.getCode()), baseBean.getMsg()));
        }
    }

    /**
     * Handles the login response.
     *
     * @param baseBean
     */
    private void refreshLogin(LoginBean baseBean) {
        if (TextUtils.equals("1", baseBean.getCode())) {
            // A success code with no data is still reported as a failure, with code -1.
            if (baseBean.getData() == null) {
                YxSdk.getInstance().getSdkEventListener().onLoginFailed(new YxLoginErrorMsg(-1, "登录数据有误"));
                return;
            }
            LoginData data = baseBean.getData();
            //保存用户token和 username 信息

            SessionUtils.putSession(data.getToken());
            SessionUtils.putUserAccount(mAccount + "");
            SessionUtils.putLoginPassword(mPwd);
            SessionUtils.putMobile(data.getMobile());

            //将登录用到的用户存到历史记录中去
            if (juageUser(mAccount, mHistoryBeanList)) {
                mUserDao.addUser(mAccount, mPwd);
            }
            SessionUtils.putRealFlag(data.getIsProve());
            SessionUtils.putAutomaticLogin(true);
            SessionUtils.putUserId(data.getUserId());
            SessionUtils.putAge(data.getAge());
            SessionUtils.putForceRealName("1".equals(data.getForceRealName()));
            SessionUtils.putLoginData(JsonUtils.parserJson(baseBean.getData()));


            //设置登陆状态
            YxSdk.getInstance().setLoginState(true);


            //关联对象
            if ("1".equals(data.getIsProve())) {
                //如果已經實名認證過
                YxLogincallBack logincallBack = new YxLogincallBack(data.getUserId(), data.getUserName(), data.getToken(), ("1".equals(data.getIsProve())), data.getBirthday(), data.getAge());
                //授权给开发者
                YxSdk.getInstance().getSdkEventListener().onLoginSuccess(logincallBack);
                //每次登陆成功后都要开启定时器
                YxSdk.getInstance().outTimeout();
                YxSdk.getInstance().scheduleTimeout();
            } else {
                RealNameDialog.getInstance(context).show();
            }
            // Closes in both branches once the session is written.
            dismiss();
        } else {
            // A failed login is both reported to the listener and shown to the user.
            YxSdk.getInstance().getSdkEventListener().onLoginFailed(new YxLoginErrorMsg(Integer.parseInt(baseBean.getCode()), baseBean.getMsg()));
            ToastUtils.show(baseBean.getMsg());
        }
    }


}
