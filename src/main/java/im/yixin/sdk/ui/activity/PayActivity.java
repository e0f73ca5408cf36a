/*
 * Runs an in-game payment screen. It shows the amount from the launching intent and loads the
 * user's coupons and ptb remainder from the server. The user can apply one coupon or the ptb
 * offset, but not both, and picks a pay way. Every change to totalMoney, couponPrice and ptbPrice
 * ends in clearOtherOffset, which redraws the labels and the payable sum from getRealPayCnt. doPay
 * checks the preconditions and then pay() creates the order, through WebViewActivity for WeChat
 * and through the HTTP proxy otherwise. Outcomes from mHandler messages, server replies and the
 * web view result all end in a success or failure dialog, mostly paired with an SDK listener
 * callback.
 */
package im.yixin.sdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.constant.Constant;
import im.yixin.sdk.base.utils.BigDecimalUtil;
import im.yixin.sdk.base.utils.DialogUtils;
import im.yixin.sdk.base.utils.DisplayUtils;
import im.yixin.sdk.base.utils.IntentUtils;
import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.RuleUtils;
import im.yixin.sdk.base.utils.SecurityUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.base.utils.SignUtil;
import im.yixin.sdk.base.utils.SpannableUtils;
import im.yixin.sdk.base.utils.StringUtils;
import im.yixin.sdk.base.utils.SystemUtils;
import im.yixin.sdk.base.utils.ToastUtils;
import im.yixin.sdk.services.alipay.AlipayService;
import im.yixin.sdk.services.alipay.PayResult;
import im.yixin.sdk.services.bean.ConponInfo;
import im.yixin.sdk.services.bean.CreatOrderInfo;
import im.yixin.sdk.services.bean.CreatOrderJson;
import im.yixin.sdk.services.bean.OrderInfoBean;
import im.yixin.sdk.services.bean.SmsCaptchaBean;
import im.yixin.sdk.services.bean.SyncGameInfoBean;
import im.yixin.sdk.services.bean.YxPayFaildInfo;
import im.yixin.sdk.services.bean.YxPaySuccessInfo;
import im.yixin.sdk.services.http.ZFBOrderResult;
import im.yixin.sdk.ui.adapter.MyAdapter;
import im.yixin.sdk.ui.base.BaseActivity;
import im.yixin.sdk.ui.widget.RealNameDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as click listener for every tappable view, the popup menu items included, and
 * tells them apart by view id in onClick.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PayActivity";


    /**
     * 不使用优惠
     *
     * @see PayActivity#offsetStatus
     */
    private static final int USE_NOTHING = -1;
    /**
     * 使用代金券
     */
    private static final int USE_COUPON = 161;
    /**
     * Marks the ptb remainder as the applied offset; offsetStatus holds only this, USE_COUPON or
     * USE_NOTHING, and clearOtherOffset clears the coupon side when this is set.
     */
    private static final int USE_PTB = 162;


    /**
     * Pay-way codes kept in mPayMethod and sent as payway; tapping the Alipay or WeChat row is the
     * only way mPayMethod takes either value.
     */
    private static final String ALI_PAY = "3";
    private static final String WX_PAY = "9";


    /**
     * Which offset is active; it decides which amounts clearOtherOffset keeps, and onClick and
     * djqTextShow are the only places that change it.
     */
    private int offsetStatus = USE_NOTHING;

    private RelativeLayout mSdkClosePayActivity;
    private RelativeLayout mSdkCloseDjq;
    private TextView mSdkNoUseDjqPay;
    private RelativeLayout mSdkDjqLayout;
    private RelativeLayout mSdkPayMethodAlipay;
    private RelativeLayout mSdkPayMethodWechat;
    private TextView mSdkTvbuttonImmediatelyRecharge;
    private TextView mSdkPayAccount;
    private TextView mSdkPayHowMuchMoney;
    private TextView mSdkHowManyDjqCanuse;
    private ImageView mSdkWxChoose;
    private ImageView mSdkZfbChoose;
    private TextView mSdkChargeRecord;
    private TextView mSdkPayHelpExplain;
    private RelativeLayout mSdkChargeRlExplain;
    private View mChargeMenu;
    private ListView mSdkDjqList;
    private TextView mSdkNoDjq;
    private LinearLayout mSdkPayOffsetLayout;
    private TextView mSdkPayOffset;
    private ImageView mSdkOffsetChoose;

    private TextView mSdkPayProduct;
    private TextView mRealPayInfo;

    /**
     * 总共多少钱
     */
    private double totalMoney;
    /**
     * 代金券抵消多少钱
     */
    private double couponPrice;
    /**
     * 水晶币抵消多少钱
     */
    private double ptbPrice;
    /**
     * 可用代金券个数
     */
    private int couponCnt;

    /**
     * Coupon list, count and ptb remainder from the last reply with code "1"; it stays null until
     * then, which is why initPay refuses to run without it.
     */
    private ConponInfo.Data mData;

    /**
     * mHandler message codes: SDK_PAY_FLAG carries a String result that PayResult parses,
     * SDK_CHECK_FLAG only toasts its obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Request and result codes for the phone-binding round trip; when both match in
     * onActivityResult, doPay runs again.
     */
    public static final int CONTINUE_PAY = 2721;
    public static final int BIND_SUCCESS = 2722;

    /**
     * Server order id, set only in refreshRechargeOnlinePay and reported by the Alipay and
     * completion success paths; null before an order exists.
     */
    private String mOrderId;

    /**
     * Id of the applied coupon, sent as couponId; emptied whenever clearOtherOffset runs with a
     * status other than USE_COUPON.
     */
    private String mDjqId = "";

    /**
     * List row of the last picked coupon, or USE_NOTHING after opting out; it is handed to initPay
     * to recompute the offsets.
     */
    private int mDjqPosition = USE_NOTHING;

    private OrderInfoBean mOrderInfoBean;
    /**
     * Value shown in the success dialogs; it comes from the created order or, on the WeChat route,
     * from the web view's result extras.
     */
    private String czBackPtb;

    /**
     * SDK_TO_PAY_FLAG repeats the confirm-or-pay choice from the end of doPay; the two public
     * confirm codes go straight to pay().
     */
    private static final int SDK_TO_PAY_FLAG = 4;
    public static final int SDK_TO_PAY_PTB_CONFIRM = 5;
    public static final int SDK_TO_PAY_DJQ_CONFIRM = 6;


    /**
     * Turns the CreatOrderJson offsets into the JSON sent as otherInfo.
     */
    private final Gson gson = new Gson();
    /**
     * Starts as "10", a value no pay-way row sets, so doPay can tell that no pay way was picked
     * while cash remains.
     */
    private String mPayMethod = "10";

    /**
     * Passed to AlipayService and to the confirm dialogs so they can post back here; it runs on
     * the thread that created the activity.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success gives the listener mOrderId plus the intent's game fields, then
                        // the dialog shows the intent's money and czBackPtb.
                        YxSdk.getInstance().getSdkEventListener().onPaySuccessCallback(new YxPaySuccessInfo(mOrderId,
                                getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"),
                                getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"),
                                getIntent().getStringExtra("remark")));
                        DialogUtils.showPaySucccess(PayActivity.this, getIntent().getStringExtra("money"),
                                mOrderId, czBackPtb);
                    } else {

                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Pending confirmation only toasts; no listener callback fires and no
                            // dialog appears for this status.
                            ToastUtils.show("支付结果确认中", PayActivity.this);
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(resultStatus, payResult.getResult()));
                            // Any other status, cancellation included, is passed to the listener
                            // with PayResult's raw result text.
                            DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(PayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Same tail as doPay but without its pay-way, real-name and phone checks: a zero
                // total with a positive intent amount asks for coupon confirmation, otherwise the
                // order is created.
                case SDK_TO_PAY_FLAG: {
                    //首先判断有没有代金券可以使用
                    if (totalMoney == 0 && Double.parseDouble(getIntent().getStringExtra("money")) > 0) {
                        DialogUtils.showConfirmConponPay(PayActivity.this, "", mHandler);
                    } else if ("1".equals(mPayMethod)) {
                        DialogUtils.showConfirmPay(PayActivity.this, getIntent().getStringExtra("money"),
                                SessionUtils.getUserAccount(), mHandler);
                    } else {
                        pay();
                    }
                    break;
                }
                // Either confirmation message skips all checks and creates the order at once.
                case SDK_TO_PAY_PTB_CONFIRM:
                case SDK_TO_PAY_DJQ_CONFIRM: {
                    pay();
                    break;
                }
                // Posted by doPay 4 seconds after an Alipay order starts; restores the pay button
                // listener that doPay removed, so taps in between do nothing.
                case 666:
                    mSdkTvbuttonImmediatelyRecharge.setOnClickListener(PayActivity.this);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is added, so this precedes
        // onCreateView with the layout looked up by name.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreateView(ResourceUtils.getLayoutId(this, "yixin_sdk_activity_pay_layout"));
    }

    @Override
    protected void findWidgets() {
        // Ids are resolved by resource name at runtime through ResourceUtils; an exception is only
        // printed, leaving the field that failed and all later fields null.
        try {
            mSdkTvbuttonImmediatelyRecharge = findViewById(ResourceUtils.getId(this, "yixin_sdk_tvbutton_immediately_recharge"));
            mSdkChargeRlExplain = findViewById(ResourceUtils.getId(this, "yixin_sdk_charge_rl_explain"));//进入充值记录,帮助中心页面
            mSdkClosePayActivity = findViewById(ResourceUtils.getId(this, "yixin_sdk_close_pay_activity"));//关闭充值页面
            mSdkPayAccount = findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_account"));//显示用户账号
            mSdkPayHowMuchMoney = findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_how_much_money"));//显示支付多少钱
            mSdkPayMethodAlipay = findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_method_alipay_rl"));//点击支付方式支付宝
            mSdkPayMethodWechat = findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_method_wechat_rl"));//点击支付方式微信
            mSdkWxChoose = findViewById(ResourceUtils.getId(this, "yixin_sdk_wx_choose"));
            mSdkZfbChoose = findViewById(ResourceUtils.getId(this, "yixin_sdk_zfb_choose"));
            mSdkDjqLayout = findViewById(ResourceUtils.getId(this, "yixin_sdk_djq_relativelayout"));//所有可用代金券界面
            mSdkHowManyDjqCanuse = findViewById(ResourceUtils.getId(this, "yixin_coupon_cnt_info"));//显示可用多少代金券,点击进入代金券列表
            mSdkCloseDjq = findViewById(ResourceUtils.getId(this, "yixin_sdk_close_djq"));//关闭代金券选择页面
            mSdkNoUseDjqPay = findViewById(ResourceUtils.getId(this, "yixin_sdk_no_use_djq_pay"));//不使用代金券支付
            mSdkNoDjq = findViewById(ResourceUtils.getId(this, "yixin_sdk_no_djq"));//无代金券文本框
            mSdkDjqList = findViewById(ResourceUtils.getId(this, "yixin_sdk_djq_list"));//所有代金券列表
            mSdkPayOffsetLayout = findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_offset_layout"));
            mSdkPayOffset = findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_offset"));
            mSdkOffsetChoose = findViewById(ResourceUtils.getId(this, "yixin_sdk_offset_choose"));

            mSdkPayProduct = findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_product"));
            mRealPayInfo = findViewById(ResourceUtils.getId(this, "yixin_real_pay_info"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // Dereferences every view from findWidgets, so those lookups must have succeeded before
        // this runs.
        mSdkTvbuttonImmediatelyRecharge.setOnClickListener(this);
        mSdkChargeRlExplain.setOnClickListener(this);
        mSdkPayMethodAlipay.setOnClickListener(this);
        mSdkPayMethodWechat.setOnClickListener(this);
        mSdkClosePayActivity.setOnClickListener(this);
        mSdkNoUseDjqPay.setOnClickListener(this);
        mSdkCloseDjq.setOnClickListener(this);
        mSdkPayOffsetLayout.setOnClickListener(this);
        mSdkHowManyDjqCanuse.setOnClickListener(this);
        // Taps on unusable coupons are ignored and the sheet stays open; a usable one is
        // remembered, hides the sheet and recomputes the offsets through initPay.
        mSdkDjqList.setOnItemClickListener((parent, view, position, id) -> {
            if (mData.getCouponList().get(position).isUsable()) {
                mDjqPosition = position;
                mSdkDjqLayout.setVisibility(View.GONE);
                initPay(mDjqPosition);
            }
        });
    }

    @Override
    protected void initComponent() {
        try {
            // Parses the intent's money, normalises it through SystemUtils.getDouble and parses it
            // again; a missing or malformed amount throws, is printed, and leaves totalMoney at 0
            // with the labels unset.
            totalMoney = Double.parseDouble(getIntent().getStringExtra("money"));
            totalMoney = Double.parseDouble(SystemUtils.getDouble(totalMoney));
            mSdkPayAccount.setText(SessionUtils.getUserAccount());
            // Shows the raw intent string, not the normalised totalMoney.
            mSdkPayHowMuchMoney.setText(String.format("￥%s", getIntent().getStringExtra("money")));

            mSdkPayProduct.setText(getIntent().getStringExtra("productName"));

            // No offsets exist yet, so the payable shown equals totalMoney.
            showRealPay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void asyncRetrive() {
        // Asks for coupon data for this amount, sending the current time in milliseconds as one
        // value; coupon UI stays in its initial state until refreshCashCouponList receives a
        // ConponInfo.
        ProxyUtils.getHttpProxy().cashCouponList(this,
                "member/payInit",
                SessionUtils.getSession(),
                String.valueOf(System.currentTimeMillis()),
                SessionUtils.getChannelId(this),
                getIntent().getStringExtra("money"));

    }

    /**
     * Only code "1" is applied; any other code leaves mData null, so initPay keeps refusing. An
     * unparsable coupon count becomes 0, which later disables the coupon entry.
     */
    private void refreshCashCouponList(ConponInfo bean) {
        Log.d(TAG, "refreshCashCouponList() called with: bean = [" + bean + "]");
        if (TextUtils.equals("1", bean.getCode())) {
            mData = bean.getData();

            try {
                couponCnt = Integer.parseInt(mData.getCouponNums());
            } catch (Exception e) {
                e.printStackTrace();
                couponCnt = 0;
            }
            // Resets to no coupon and redraws; mData was just set, so initPay passes its guard.
            initPay(USE_NOTHING);

            initOffsetShow();

            // A null or empty list only shows the empty-state text, and the list view gets no
            // adapter.
            if (mData.getCouponList() != null && mData.getCouponList().size() > 0) {
                mSdkDjqList.setAdapter(new MyAdapter(mData.getCouponList(), this));
                mSdkNoDjq.setVisibility(View.GONE);
            } else {
                mSdkNoDjq.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Hides the ptb row when the remainder is zero or below; the same trimmed remainder fills both
     * numbers of the label, matching onClick, which uses the remainder directly as ptbPrice.
     */
    private void initOffsetShow() {
        mSdkPayOffsetLayout.setVisibility(mData.getRemain() <= 0 ? View.GONE : View.VISIBLE);
        final String remain = StringUtils.subZeroAndDot(mData.getRemain() + "");
        mSdkPayOffset.setText(String.format("本单可使用%s水晶抵扣￥%s元", remain, remain));
    }

    /**
     * The coupon label's selected state follows couponCnt > 0, and only then can offsetStatus
     * change here. Picking a row sets USE_COUPON with that coupon's id and amount; a failed amount
     * parse leaves couponPrice 0 but still applies the id. With no coupons the status stays as it
     * was, and clearOtherOffset then settles the amounts and redraws.
     */
    private void djqTextShow(int couponPosition) {

        mSdkHowManyDjqCanuse.setSelected(couponCnt > 0);

        if (mSdkHowManyDjqCanuse.isSelected()) {

            if (couponPosition == USE_NOTHING) {
                // Dropping the coupon keeps a chosen crystal offset.
                offsetStatus = offsetStatus == USE_PTB ? USE_PTB : USE_NOTHING;
            } else {
                ConponInfo.CouponList couponData = mData.getCouponList().get(couponPosition);
                double couponMoney = 0;
                try {
                    couponMoney = Double.parseDouble(couponData.getCouponMoney());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                offsetStatus = USE_COUPON;
                mDjqId = couponData.getCouponId();
                couponPrice = couponMoney;
            }

        }

        clearOtherOffset();
    }

    /**
     * 抹消资源
     */
    private void clearOtherOffset() {
        // Keeps only the offset named by offsetStatus: a coupon zeroes ptbPrice, ptb clears the
        // coupon id and price, anything else clears all three. Example: totalMoney 100,
        // couponPrice 10, ptbPrice 5 under USE_PTB drops couponPrice to 0 and the payable becomes
        // 95. The redraw calls come after because they read these amounts.
        switch (offsetStatus) {
            case USE_COUPON:
                ptbPrice = 0;
                break;
            case USE_PTB:
                mDjqId = "";
                couponPrice = 0;
                break;
            default:
            case USE_NOTHING:
                mDjqId = "";
                couponPrice = 0;
                ptbPrice = 0;
                break;

        }
        initOffsetChoose();
        initCouponTextShow();
        showRealPay();

    }


    /**
     * onClick reads this check mark back to decide the toggle, so it must mirror offsetStatus.
     */
    private void initOffsetChoose() {
        mSdkOffsetChoose.setSelected(offsetStatus == USE_PTB);
    }

    /**
     * couponPrice 0 shows the count, which also happens for a coupon whose amount parsed to 0; a
     * non-zero double prints as is, so a 10 yuan coupon reads 10.0.
     */
    private void initCouponTextShow() {

        if (couponCnt <= 0) {
            mSdkHowManyDjqCanuse.setText("无法使用代金券");
        } else {

            if (couponPrice == 0) {
                mSdkHowManyDjqCanuse.setText(String.format("%s张代金券可用", couponCnt));

            } else {
                mSdkHowManyDjqCanuse.setText(String.format("抵用代金券￥%s", couponPrice));
            }
        }
    }


    private void showRealPay() {
        String realPay = String.format("￥%s", getRealPayCnt());
        // SpannableUtils gets the range 0 to 1, the leading currency sign, and 20sp converted to
        // pixels.
        mRealPayInfo.setText(SpannableUtils.spannableTextSize(realPay, 0, 1, DisplayUtils.sp2px(this, 20), false));

    }

    /**
     * Subtracts both offsets from totalMoney through BigDecimalUtil.sub and floors the result at
     * 0. Example: 100 with a 10 coupon gives 90, and 100 with a 120 coupon gives 0. A zero result
     * sends pay() and refreshRechargeOnlinePay down their zero-cash paths.
     */
    private double getRealPayCnt() {
        double realPay = BigDecimalUtil.sub(totalMoney, couponPrice, ptbPrice);
        return realPay <= 0 ? 0 : realPay;
    }

    /**
     * Entry point for every coupon choice; without coupon data it only toasts and leaves all
     * amounts untouched.
     */
    private void initPay(int position) {
        if (mData == null) {
            ToastUtils.show("支付初始化失败");
            return;
        }

        djqTextShow(position);
    }


    private void pay() {

        // The offsets travel as this JSON in otherInfo or the query string; both createOrder calls
        // send totalMoney as the amount, so the reduced sum appears only in here.
        CreatOrderJson orderJson = new CreatOrderJson();
        orderJson.setCouponId(mDjqId);
        orderJson.setPtbNum(String.valueOf(ptbPrice));
        orderJson.setFactPayMoney(String.valueOf(getRealPayCnt()));

        // Positive cash: WeChat goes through a signed URL opened in WebViewActivity with request
        // code 200, while any other mPayMethod, Alipay included, creates the order through the
        // proxy with that pay way.
        if (getRealPayCnt() > 0) {

            if (WX_PAY.equals(mPayMethod)) {
                Log.e("YXSDK_ANDROID_VERSION", Build.VERSION.RELEASE);
                // Exactly Android release 4.4.4 gets a status dialog and no order.
                if ("4.4.4".equals(Build.VERSION.RELEASE)) {
                    DialogUtils.showWxpayState(this);
                } else if (RuleUtils.isWeixinAvilible(this)) {
                    // Same fields as the proxy createOrder call, keyed by name; a value is null
                    // when its intent extra is absent.
                    Map<String, String> map = new HashMap<>();
                    map.put("token", SessionUtils.getSession());
                    map.put("money", getIntent().getStringExtra("money"));
                    map.put("payway", mPayMethod);
                    map.put("from", Constant.from);
                    map.put("remark", getIntent().getStringExtra("remark"));
                    map.put("appInfo", SessionUtils.getChannelId(PayActivity.this));
                    map.put("imei", SystemUtils.getImei(PayActivity.this));
                    map.put("device", SystemUtils.getDeviceInfo());
                    map.put("gameRole", getIntent().getStringExtra("gameRole"));
                    map.put("gameArea", getIntent().getStringExtra("gameArea"));
                    map.put("productName", getIntent().getStringExtra("productName"));
                    map.put("productDesc", getIntent().getStringExtra("productDesc"));
                    map.put("cpOrderNo", getIntent().getStringExtra("cpOrderNo"));
                    map.put("otherInfo", gson.toJson(orderJson));
                    Log.d(TAG, String.format("WX param keys = %s", map.keySet()));
                    String params = getWxParameter(map);
                    // Request code 200 is what onActivityResult matches to read the web view's
                    // outcome.
                    IntentUtils.startAtyForResult(this, WebViewActivity.class, "wxUrl", "http://api.paysdk.example/api/finance/wx/createOrder?" + params, 200);
                } else {
                    DialogUtils.showPayFaild(this, "调起支付失败", "您的手机尚未安装微信");
                }
            } else
                ProxyUtils.getHttpProxy().createOrder(this,
                        "finance/createOrder",
                        SessionUtils.getSession(),
                        String.valueOf(totalMoney),
                        mPayMethod,
                        Constant.from,
                        getIntent().getStringExtra("remark"),
                        SessionUtils.getChannelId(this),
                        SystemUtils.getImei(this),
                        SystemUtils.getDeviceInfo(),
                        getIntent().getStringExtra("gameRole"),
                        getIntent().getStringExtra("gameArea"),
                        getIntent().getStringExtra("productName"),
                        getIntent().getStringExtra("productDesc"),
                        getIntent().getStringExtra("cpOrderNo"),
                        gson.toJson(orderJson));
        } else  //现金支付为0
        {
            // Nothing is left to pay in cash, so the order is created with pay way "11" whatever
            // row is selected; the JSON still carries the coupon and ptb amounts.
            ProxyUtils.getHttpProxy().createOrder(this,
                    "finance/createOrder",
                    SessionUtils.getSession(),
                    String.valueOf(totalMoney),
                    "11", // 实付为0时的支付方式
                    Constant.from,
                    getIntent().getStringExtra("remark"),
                    SessionUtils.getChannelId(this),
                    SystemUtils.getImei(this),
                    SystemUtils.getDeviceInfo(),
                    getIntent().getStringExtra("gameRole"),
                    getIntent().getStringExtra("gameArea"),
                    getIntent().getStringExtra("productName"),
                    getIntent().getStringExtra("productDesc"),
                    getIntent().getStringExtra("cpOrderNo"),
                    gson.toJson(orderJson));
        }
    }

    /**
     * Keeps the created order's id and czBackPtb for the result dialogs, and notifies the SDK
     * listener before any money moves.
     */
    private void refreshRechargeOnlinePay(OrderInfoBean bean) {

        mOrderId = bean.getData().getOrderId();

        mOrderInfoBean = bean;

        czBackPtb = mOrderInfoBean.getData().getCzBackPtb();

        YxSdk.getInstance().getSdkEventListener().onCreatedOrder(new CreatOrderInfo(
                mOrderId,
                getIntent().getStringExtra("gameRole"),
                getIntent().getStringExtra("gameArea"),
                getIntent().getStringExtra("productName"),
                getIntent().getStringExtra("productDesc"),
                getIntent().getStringExtra("remark")));

        // A zero payable settles the order with completeOrderDjq and couponPrice. Positive cash
        // with Alipay requests the Alipay order data, while WX_PAY and other values take no
        // further step here.
        if (getRealPayCnt() == 0) {
            ProxyUtils.getHttpProxy().completeOrderDjq(this,
                    "finance/completeOrderDjq",
                    SessionUtils.getSession(),
                    mOrderId,
                    String.valueOf(getRealPayCnt()),
                    String.valueOf(couponPrice),
                    System.currentTimeMillis() + "");

        } else {

            switch (mPayMethod) {
                case ALI_PAY:
                    ProxyUtils.getHttpProxy().zfbPayOrder(this,
                            "finance/zfb/payOrder/nst",
                            SessionUtils.getSession(),
                            mOrderId,
                            String.valueOf(getRealPayCnt()),
                            String.valueOf(System.currentTimeMillis()));
                    break;
                case WX_PAY:
                    break;
                default:
            }
        }

    }


    /**
     * Only code "1" starts Alipay; any other code produces no callback, dialog or toast. The
     * SDK_PAY_FLAG case in mHandler parses a String result.
     */
    public void refreshZFBPayOrder(ZFBOrderResult result) {
        if ("1".equalsIgnoreCase(result.getCode())) {
            AlipayService aliPay = new AlipayService(PayActivity.this, result.getData(), mHandler);
            aliPay.pay();
        }

    }

    /**
     * Settles a zero-cash order: code "1" reports success with the stored order id; otherwise the
     * listener gets the server code and message, which is also toasted over the failure dialog.
     */
    private void refreshCompleteOrderDjq(SyncGameInfoBean infoBean) {
        if (TextUtils.equals("1", infoBean.getCode())) {
            YxSdk.getInstance().getSdkEventListener().onPaySuccessCallback(new YxPaySuccessInfo(mOrderId,
                    getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"),
                    getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"),
                    getIntent().getStringExtra("remark")));
            DialogUtils.showPaySucccess(PayActivity.this, getIntent().getStringExtra("money"),
                    mOrderId, czBackPtb);
        } else {
            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(infoBean.getCode(), infoBean.getMsg()));
            DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
            ToastUtils.show(infoBean.getMsg());
        }
    }


    /**
     * Back reports the same abandon code "300" as the close button, then still lets the default
     * handling run; other keys pass straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo("300", "放弃支付"));
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * The charge-record and help fields are set only when the menu popup is built, so their null
     * checks fail until the menu has been opened once.
     */
    @Override
    public void onClick(View v) {

        if (mSdkTvbuttonImmediatelyRecharge != null && v.getId() == mSdkTvbuttonImmediatelyRecharge.getId()) {
            doPay();
        } else if (mSdkChargeRlExplain != null && v.getId() == mSdkChargeRlExplain.getId()) { //充值记录,帮助中心点击事件
            // The menu is inflated again on each tap and the two item fields are repointed at the
            // new views, so the id checks match the current popup.
            mChargeMenu = View.inflate(PayActivity.this, ResourceUtils.getLayoutId(PayActivity.this, "yixin_sdk_charge_menu"), null);
            mSdkChargeRecord = mChargeMenu.findViewById(ResourceUtils.getId(this, "yixin_sdk_charge_record"));// 充值记录;
            mSdkPayHelpExplain = mChargeMenu.findViewById(ResourceUtils.getId(this, "yixin_sdk_pay_help_explain"));//帮助说明
            mChargeMenu.findViewById(ResourceUtils.getId(this, "yixin_sdk_charge_record")).setOnClickListener(this);//点击进入充值记录
            mSdkPayHelpExplain.setOnClickListener(this);//点击进入游戏帮助页面
            PopupWindow popupWindow = new PopupWindow(PayActivity.this);
            popupWindow.setContentView(mChargeMenu);//设置当前窗口显示的布局文件
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);//可能是为了能点外边消失或取消该窗口
            popupWindow.setFocusable(true);//可能是为了能点外边消失或取消该窗口
            // Offset left by the anchor's own width, with no vertical shift.
            popupWindow.showAsDropDown(v, -v.getWidth(), 0);//设置显示位置
        } else if (mSdkChargeRecord != null && v.getId() == mSdkChargeRecord.getId()) {
            IntentUtils.startAty(this, WebViewActivity.class, "URL", "http://api.paysdk.example/view/html/costRecord.html?");
        } else if (mSdkPayMethodAlipay != null && v.getId() == mSdkPayMethodAlipay.getId()) {
            // Pay-way taps only store the code and move the check marks; nothing is charged until
            // the pay button.
            mPayMethod = ALI_PAY;
            setPayStatus();
        } else if (mSdkPayMethodWechat != null && v.getId() == mSdkPayMethodWechat.getId()) {
            mPayMethod = WX_PAY;
            setPayStatus();
        } else if (mSdkClosePayActivity != null && v.getId() == mSdkClosePayActivity.getId()) { //关闭充值页面
            // Reports abandonment before finishing, the same way the back key does.
            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo("300", "放弃支付"));
            finish();
        } else if (mSdkCloseDjq != null && v.getId() == mSdkCloseDjq.getId()) {
            mSdkDjqLayout.setVisibility(View.GONE);
        } else if (mSdkNoUseDjqPay != null && v.getId() == mSdkNoUseDjqPay.getId()) {    //不使用代金券支付
            mSdkDjqLayout.setVisibility(View.GONE);
            // Opting out goes through initPay with USE_NOTHING; a chosen ptb offset survives
            // because djqTextShow keeps USE_PTB.
            mDjqPosition = USE_NOTHING;
            initPay(mDjqPosition);
        } else if (mSdkHowManyDjqCanuse != null && v.getId() == mSdkHowManyDjqCanuse.getId()) {
            mSdkDjqLayout.setVisibility(View.VISIBLE);
        } else if (mSdkPayHelpExplain != null && v.getId() == mSdkPayHelpExplain.getId()) {//帮助中心
            IntentUtils.startAty(this, WebViewActivity.class, "URL", "http://api.paysdk.example/view/html/helpCenter.html?");
        } else if (mSdkPayOffsetLayout != null && v.getId() == mSdkPayOffsetLayout.getId()) {
            // Toggles from the check mark's current state: turning ptb on uses the whole remainder
            // as ptbPrice and, through clearOtherOffset, drops any coupon. Example: remainder 5 on
            // a 100 order that had a 10 coupon gives a payable of 95 instead of 90.
            offsetStatus = mSdkOffsetChoose.isSelected() ? USE_NOTHING : USE_PTB;
            ptbPrice = offsetStatus == USE_PTB ? mData.getRemain() : 0;
            clearOtherOffset();
        }
    }


    /**
     * Checks run in order and the first failing one shows its prompt and stops: a pay way is
     * required only while cash remains, then real-name status, then a bound mobile number. A zero
     * total with a positive intent amount asks for coupon confirmation through mHandler.
     */
    private void doPay() {
        //首先判断充值选项是否齐全
        if (getRealPayCnt() > 0 && "10".equals(mPayMethod)) {
            ToastUtils.show("请选择支付方式");
        } else if (!SessionUtils.isRealFlag()) {
            //检验是否完成实名认证
            RealNameDialog.getInstance(PayActivity.this).show();
        } else if (TextUtils.isEmpty(SessionUtils.getMobile())) {
            DialogUtils.showBindPhoneTip(this);
        } else if (totalMoney == 0 && Double.parseDouble(getIntent().getStringExtra("money")) > 0) {
            DialogUtils.showConfirmConponPay(PayActivity.this, "", mHandler);
        } else if ("1".equals(mPayMethod)) {
            DialogUtils.showConfirmPay(PayActivity.this, getIntent().getStringExtra("money"), SessionUtils.getUserAccount(), mHandler);
        } else {
            pay();
            // For Alipay the pay button ignores taps for 4 seconds, until message 666 restores it.
            if (ALI_PAY.equals(mPayMethod)) {
                // 暂时禁用支付按钮，4 秒后恢复
                mSdkTvbuttonImmediatelyRecharge.setOnClickListener(null);
                mHandler.sendEmptyMessageDelayed(666, 4 * 1000);
            }
        }
    }

    /**
     * Only the mark matching mPayMethod is selected; with the initial "10" neither would be.
     */
    private void setPayStatus() {
        mSdkZfbChoose.setSelected(ALI_PAY.equalsIgnoreCase(mPayMethod));
        mSdkWxChoose.setSelected(WX_PAY.equalsIgnoreCase(mPayMethod));

    }

    /**
     * Same outcome handling as refreshCompleteOrderDjq but for a SmsCaptchaBean: code "1" reports
     * success with the stored order id, and anything else reports and toasts the server's code and
     * message.
     */
    private void refreshCompleteOrderPtb(SmsCaptchaBean bean) {

        if (TextUtils.equals("1", bean.getCode())) {
            YxSdk.getInstance().getSdkEventListener().onPaySuccessCallback(new YxPaySuccessInfo(mOrderId,
                    getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"),
                    getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"),
                    getIntent().getStringExtra("remark")));
            DialogUtils.showPaySucccess(PayActivity.this, getIntent().getStringExtra("money"),
                    mOrderId, czBackPtb);
        } else {
            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(bean.getCode(), bean.getMsg()));
            DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
            ToastUtils.show(bean.getMsg());
        }
    }

    /**
     * Server errors only toast the message; errorCode is not used and no listener callback fires.
     */
    @Override
    public void showErrorMessage(Integer errorCode, String errorMessage) {
        ToastUtils.show(errorMessage);
    }

    /**
     * Joins key=value pairs, each value Base64 encoded and each pair ending in "&", then appends
     * the sign that SignUtil.getSign returns for the unencoded map. HashMap iteration order is
     * unspecified, so the pair order can vary between calls.
     */
    private String getWxParameter(Map<String, String> map) {
        String parameter = "";
        for (String key : map.keySet()) {
            parameter = parameter + key + "=" + SecurityUtils.encodeBase64String(map.get(key)) + "&";
        }
        parameter = parameter + "sign=" + SignUtil.getSign(map, "");
        return parameter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 200 is the WeChat web view: result 300 shows success with the orderId and
        // czBackPtb extras it returns, and result 400 shows failure.
        if (requestCode == 200 && resultCode == 300) {
            czBackPtb = data.getStringExtra("czBackPtb");
            Log.d("YIXIN", String.format("czBackPtb = %s", czBackPtb));
            DialogUtils.showPaySucccess(PayActivity.this, getIntent().getStringExtra("money"),
                    data.getStringExtra("orderId"), czBackPtb);
        } else if (requestCode == 200 && resultCode == 400) {
            DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
        } else if (requestCode == 200 && data == null) {
            // No result data at all means the web view gave no verdict, so the server is asked
            // about the order by the intent's cpOrderNo.
            ProxyUtils.getHttpProxy().isPaySucess(PayActivity.this,
                    "member/order/isPaySucess",
                    SessionUtils.getSession(),
                    getIntent().getStringExtra("cpOrderNo"),
                    System.currentTimeMillis() + "");
        } else if (requestCode == CONTINUE_PAY && resultCode == BIND_SUCCESS) {//绑定成功后再次进行支付
            // After a successful phone binding the whole doPay chain runs again, so every check
            // applies anew.
            doPay();
        }
    }

    /**
     * Handles the order status query: success needs both code "1" and the paid flag, and it is
     * reported with the server's order id rather than mOrderId; every other reply reports the
     * server code and message.
     */
    private void refreshIsPaySucess(SyncGameInfoBean bean) {
        if ("1".equals(bean.getCode())) {
            if (bean.getData().isPaySuccessFlag()) {
                YxSdk.getInstance().getSdkEventListener().onPaySuccessCallback(new YxPaySuccessInfo(bean.getData().getOrderId(),
                        getIntent().getStringExtra("gameRole"), getIntent().getStringExtra("gameArea"),
                        getIntent().getStringExtra("productName"), getIntent().getStringExtra("productDesc"),
                        getIntent().getStringExtra("remark")));
                DialogUtils.showPaySucccess(PayActivity.this, getIntent().getStringExtra("money"),
                        bean.getData().getOrderId(), czBackPtb);
            } else {
                YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(bean.getCode(), bean.getMsg()));
                DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
            }
        } else {
            YxSdk.getInstance().getSdkEventListener().onPayFaildCallback(new YxPayFaildInfo(bean.getCode(), bean.getMsg()));
            DialogUtils.showPayFaild(PayActivity.this, "支付失败", "支付未成功，请返回游戏重新下单");
        }
    }

}
