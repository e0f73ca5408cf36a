/*
 * Builds coupon list rows from one layout that holds two variants: a normal coupon with its
 * amount, name and validity date, and a balance coupon with its remaining balance, validity date
 * and a tip. The coupon type picks which variant is visible and filled in, and the other stays
 * hidden and untouched. Amounts are styled with span helpers before they are set on the text
 * views.
 */
package im.yixin.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.yixin.sdk.base.utils.DisplayUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.SpannableUtils;
import im.yixin.sdk.services.bean.ConponInfo;

import java.util.List;

public class MyAdapter extends BaseAdapter {
    /** 代金券列表 */
    List<ConponInfo.CouponList> mList;
    /** 上下文 */
    private Context mContext;

    /**
     * Stores the given list reference, and getCount reads its current size, so changes to that
     * list only show after a notifyDataSetChanged call.
     */
    public MyAdapter(List<ConponInfo.CouponList> list, Context context) {
        super();
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //当前Item数据
        ConponInfo.CouponList couponData = mList.get(position);
        // A fresh row is inflated for every position, so no visibility or selected state carries
        // over from a previously shown coupon.
        View view = View.inflate(mContext, ResourceUtils.getLayoutId(mContext, "yixin_sdk_item_djq_no_use"), null);
        
        LinearLayout yixin_coupon_normal_layout = (LinearLayout) view.findViewById(ResourceUtils.getId(
                mContext, "yixin_coupon_normal_layout"));
        TextView yixin_coupon_money_cnt = (TextView) view.findViewById(ResourceUtils.getId(mContext,
                "yixin_coupon_money_cnt"));
        LinearLayout yixin_coupon_right_layout = (LinearLayout) view.findViewById(ResourceUtils.getId(
                mContext, "yixin_coupon_right_layout"));
        TextView yixin_coupon_normal_limit = (TextView) view.findViewById(ResourceUtils.getId(mContext,
                "yixin_coupon_normal_limit"));
        TextView yixin_coupon_normal_date = (TextView) view.findViewById(ResourceUtils.getId(mContext,
                "yixin_coupon_normal_date"));
        
        RelativeLayout yixin_coupon_balance_layout = (RelativeLayout) view.findViewById(ResourceUtils.getId(
                mContext, "yixin_coupon_balance_layout"));
        TextView yixin_coupon_balance_cnt = (TextView) view.findViewById(ResourceUtils.getId(mContext,
                "yixin_coupon_balance_cnt"));
        TextView yixin_coupon_balance_date = (TextView) view.findViewById(ResourceUtils.getId(mContext,
                "yixin_coupon_balance_date"));
        TextView yixin_coupon_balance_limit = (TextView) view.findViewById(ResourceUtils.getId(mContext,
                "yixin_coupon_balance_limit"));
        //按券类型（50 为余额券）切换显示的布局
        yixin_coupon_normal_layout.setVisibility(50 == couponData.getCouponType() ? View.GONE : View.VISIBLE);
        yixin_coupon_balance_layout.setVisibility(50 == couponData.getCouponType() ? View.VISIBLE : View.GONE);
        // 显示非代金券余额
        if (50 != couponData.getCouponType()) {
            // For an amount of 20 the text is "￥20", and the span from index 0 to 1 covers only
            // the currency sign, sized at 12sp converted to pixels.
            String cnt = String.format("￥%s", couponData.getCouponMoney());
            yixin_coupon_money_cnt.setText(SpannableUtils.spannableTextSize(cnt, 0, 1,DisplayUtils.sp2px(mContext, 12.0F), false));
            // Both the amount and the right panel take their selected state from isUsable, so
            // state-dependent styling in the layout can mark usable coupons.
            yixin_coupon_money_cnt.setSelected(couponData.isUsable());
            yixin_coupon_right_layout.setSelected(couponData.isUsable());

            yixin_coupon_normal_limit.setText(couponData.getCouponName());
            yixin_coupon_normal_date.setText(couponData.getValidateTime());
        } else {
            String cnt = String.format("当前代金券余额：￥%s", couponData.getCouponMoney());
            // The label before the amount is eight characters long, so the span from 0 to 8 colors
            // only that label with yixin_text_color; for a balance of 5, the "￥5" part keeps the
            // default color.
            yixin_coupon_balance_cnt.setText(SpannableUtils.spannableTextColor(mContext, cnt, 0, 8,ResourceUtils.getColorId(mContext, "yixin_text_color")));
            yixin_coupon_balance_date.setText(couponData.getValidateTime());
            yixin_coupon_balance_limit.setText(couponData.getTipInfo());
        }
        return view;
    }

}
