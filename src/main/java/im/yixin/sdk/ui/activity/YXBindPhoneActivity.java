/*
 * Activity for binding a phone in two steps, shown as two index and label pairs whose selected
 * state marks the current step. The layout is set through BaseActivity.onCreateView, and
 * findWidgets looks up both bind views and sets this activity as their listener. A successful bind
 * swaps the form for the success view, moves the selection to step two and sets
 * PayActivity.BIND_SUCCESS as the result. The back icon and closeActivity both finish the
 * activity.
 */
package im.yixin.sdk.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.ui.base.BaseActivity;
import im.yixin.sdk.ui.listener.IBindPhone;
import im.yixin.sdk.ui.widget.YXBindPhoneSuccessView;
import im.yixin.sdk.ui.widget.YXBindPhoneView;

public class YXBindPhoneActivity extends BaseActivity implements IBindPhone, View.OnClickListener {

    private YXBindPhoneView mBindPhoneView;
    private YXBindPhoneSuccessView mBindPhoneSuccessView;
    private TextView mIndex1;
    private TextView mContent1;
    private TextView mIndex2;
    private TextView mContent2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every id in this class are resolved by name through ResourceUtils.
        super.onCreateView(ResourceUtils.getLayoutId(this,"yixin_bind_phone_layout"));
    }

    @Override
    protected void findWidgets() {
        mBindPhoneView = findViewById(ResourceUtils.getId(this,"yixin_bind_phone_view"));
        // Both views get this activity as their IBindPhone listener; YXBindPhoneView calls
        // onBindSuccess.
        mBindPhoneView.setBindListener(this);
        mBindPhoneSuccessView = findViewById(ResourceUtils.getId(this,"yixin_bind_phone_success_view"));
        mBindPhoneSuccessView.setBindListener(this);
        mIndex1 = (TextView) findView(ResourceUtils.getId(this,"yixin_tv_index_1"));
        // Step one starts selected, and onBindSuccess moves the selection to step two.
        mIndex1.setSelected(true);
        mIndex2 = (TextView) findView(ResourceUtils.getId(this,"yixin_tv_index_2"));
        mContent1 = (TextView) findView(ResourceUtils.getId(this,"yixin_tv_content_1"));
        mContent1.setSelected(true);
        mContent2 = (TextView) findView(ResourceUtils.getId(this,"yixin_tv_content_2"));

        ImageView mIcBack = findViewById(ResourceUtils.getId(this,"yixin_ic_back"));
        mIcBack.setOnClickListener(this);
    }

    @Override
    public void onBindSuccess() {
        mBindPhoneView.setVisibility(View.GONE);
        mBindPhoneSuccessView.setVisibility(View.VISIBLE);
        // setResult only records the code, which reaches the starting activity once finish runs.
        setResult(PayActivity.BIND_SUCCESS);
        mIndex1.setSelected(false);
        mContent1.setSelected(false);
        mIndex2.setSelected(true);
        mContent2.setSelected(true);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so any click here closes the activity.
        closeActivity();
    }
}
