/*
 * A LinearLayout shown after a phone is bound, with one button that downloads the app. Every
 * constructor ends in initView, so the layout and click listener are set up however the view is
 * created. A click starts the download through YXAPPDownloadUtil and then reports it to the server
 * with saveDownLoadInfo, passing this view as the first argument.
 */
package im.yixin.sdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.yixin.sdk.base.utils.ProxyUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.services.bean.LoginBean;
import im.yixin.sdk.ui.activity.YXAPPDownloadUtil;
import im.yixin.sdk.ui.listener.IBindPhone;

public class YXBindPhoneSuccessView extends LinearLayout implements View.OnClickListener {

    private TextView mDownloadApp;
    private IBindPhone iBindPhone;

    public YXBindPhoneSuccessView(Context context) {
        super(context);
        initView(context);
    }

    public YXBindPhoneSuccessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YXBindPhoneSuccessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public YXBindPhoneSuccessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself, so the layout's children become direct children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(getContext(), "yixin_bind_phone_success_view"), this);
        mDownloadApp = (TextView) findViewById(ResourceUtils.getId(getContext(), "yixin_download_app"));
        mDownloadApp.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The cast requires the view's context to be an Activity; inflating this view with another
        // kind of context throws ClassCastException on the first click.
        new YXAPPDownloadUtil((Activity)getContext()).downLoadApp();//调用APP下载方法
        // Sends the session, the channel id and the current time in milliseconds as a decimal
        // string.
        ProxyUtils.getHttpProxy().saveDownLoadInfo(this, "member/saveDownLoadInfo", SessionUtils.getSession(),SessionUtils.getChannelId(getContext()),String.valueOf(System.currentTimeMillis()));
    }

    protected void showErrorMessage(Integer errorCode, String errorMessage) {

    }

    /**
     * 刷新APP下载记录信息
     */
    public void refreshSaveDownLoadInfo(LoginBean loginBean) {

    }

    /**
     * Only stores the listener; no method shown here calls it.
     */
    public void setBindListener(IBindPhone iBindPhone) {
        this.iBindPhone = iBindPhone;
    }
}
