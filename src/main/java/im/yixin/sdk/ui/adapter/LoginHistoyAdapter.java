/*
 * Lists saved login accounts in a popup, with one row per entry showing the username and a delete
 * control. Deleting a row removes the account from the database through the dao, drops it from the
 * shared list, refreshes the rows, and closes the popup once nothing is left.
 */
package im.yixin.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.services.bean.LoginHistoryBean;
import im.yixin.sdk.services.db.UserDao;

import java.util.List;

public class LoginHistoyAdapter extends BaseAdapter {
    /** 上下文 */
    private Context mContext;
    /** PopupWindow */
    private PopupWindow mPopupWindow;
    /** 历史登录账号数据模型 */
    private List<LoginHistoryBean> mList;
    /** 数据库操作类 */
    private UserDao mUserDao;

    /**
     * Keeps the caller's list reference, so removals made here also change that list.
     */
    public LoginHistoyAdapter(Context context, List<LoginHistoryBean> list, UserDao userDao, PopupWindow pop) {
        super();
        mContext = context;
        mList = list;
        mUserDao = userDao;
        mPopupWindow = pop;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, ResourceUtils.getLayoutId(mContext,"yixin_sdk_item_login_history"), null);
        TextView sdkUserAccoutHistory = (TextView) view.findViewById(ResourceUtils.getId(mContext, "sdk_user_accout_history"));
        TextView sdkDeleteThisHistory = (TextView) view.findViewById(ResourceUtils.getId(mContext, "sdk_delete_this_history"));

        sdkUserAccoutHistory.setText(mList.get(position).getUsername());
        sdkDeleteThisHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The username is read before removal, because after remove the same position
                // points at the next entry or past the end.
                mUserDao.delete(mList.get(position).getUsername());
                mList.remove(mList.get(position));
                LoginHistoyAdapter.this.notifyDataSetChanged();
                // When the last account is deleted, the popup is dismissed instead of being left
                // showing an empty list.
                if(mList.size() == 0){
                    mPopupWindow.dismiss();
                }
                
            }
        });
        return view;
    }

}
