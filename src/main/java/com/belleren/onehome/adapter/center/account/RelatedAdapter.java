/*
 * Lists the WeChat, QQ and Weibo accounts bound to the current member and lets each be unbound.
 * The row count comes from the member's three open ids rather than from an item list, and getView
 * maps positions to accounts by falling through a switch. An unbind tap starts an AccountAsyncTask
 * that replies through mHandler. handleMessage then fetches the member again and, on that reply,
 * stores it app-wide, replaces currentMember and redraws, so getCount and getView see the new
 * bindings.
 */
package com.belleren.onehome.adapter.center.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.ToastUtils;

public class RelatedAdapter extends ArrayAdapter<Object> implements Handler.Callback {

    private static final int resource = R.layout.item_center_account_related;

    private Context context;
    private MemberVO currentMember;
    /**
     * Built with this adapter as its callback, so task replies arrive in handleMessage on the
     * Looper of the thread that created the adapter.
     */
    private Handler mHandler;

    public RelatedAdapter(Context context, MemberVO currentMember) {
        // No item list is passed; getCount and getView read currentMember instead of the
        // ArrayAdapter's items.
        super(context, R.layout.item_center_account_related);
        this.context = context;
        this.currentMember = currentMember;
        mHandler = new Handler(this);
    }

    @Override
    public int getCount() {
        // A null member means no rows. Each open id must be non-null, since isEmpty is called on
        // it directly, and an empty string counts as unbound. E.g. WeChat empty with QQ and Weibo
        // set gives 2.
        if (currentMember == null) {
            return 0;
        }
        int count = 0;

        if (!currentMember.getWxOpenId().isEmpty()) {
            count ++;
        }

        if (!currentMember.getQqOpenId().isEmpty()) {
            count ++;
        }

        if (!currentMember.getWbOpenId().isEmpty()) {
            count ++;
        }

        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Rows are WeChat, QQ, Weibo in that order, skipping unbound accounts
        switch (position) {
            case 0:
                // If WeChat is bound, row 0 is WeChat; otherwise control falls into case 1 with
                // position still 0.
                if (!currentMember.getWxOpenId().isEmpty()) {
                    holder.accountImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.login_weixin));
                    holder.typeTextView.setText("微信账号");
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The three string arguments choose the account: "unbund" goes in the
                            // third slot for WeChat, the first for QQ and the second for Weibo.
                            // All three replies share the thread_tag_unbundthird tag.
                            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), "", "", "unbund", mHandler, R.id.thread_tag_unbundthird)
                                    .setIsShowLoading(getContext(), true)
                                    .execute();
                        }
                    });
                    break;
                }
            case 1:
                // The QQ test passes when reached from row 0, or at row 1 when WeChat holds row 0.
                // E.g. WeChat empty, QQ and Weibo bound: row 0 falls in here and shows QQ, while
                // row 1 fails the WeChat test and falls into case 2, showing Weibo.
                if (!currentMember.getQqOpenId().isEmpty()
                        && (position == 0 || !currentMember.getWxOpenId().isEmpty())) {
                    holder.accountImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.login_qq));
                    holder.typeTextView.setText("QQ账号");
                    holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), "unbund", "", "", mHandler, R.id.thread_tag_unbundthird)
                                    .setIsShowLoading(getContext(), true)
                                    .execute();
                        }
                    });
                    break;
                }
            case 2:
                // Weibo is set with no open-id check, whether reached directly at position 2 or by
                // falling through from the cases above.
                holder.accountImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.login_weibo));
                holder.typeTextView.setText("微博账号");
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getId(), "", "unbund", "", mHandler, R.id.thread_tag_unbundthird)
                                .setIsShowLoading(getContext(), true)
                                .execute();
                    }
                });
                break;
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView accountImageView;
        TextView typeTextView;
        Button deleteButton;

        public ViewHolder(View item) {
            accountImageView = (ImageView) item.findViewById(R.id.iv_account);
            typeTextView = (TextView) item.findViewById(R.id.tv_type);
            deleteButton = (Button) item.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj must be an ApiResultVO; on success, msg.what, the tag each task was started
        // with, picks the branch.
        ApiResultVO result = (ApiResultVO) msg.obj;

        if (result.getCode() == Constant.CODE_SUCCESS) {
            switch (msg.what) {
                // Reply to the fetch below: the new member is saved app-wide and replaces
                // currentMember, so the row count and rows are rebuilt from it.
                case R.id.thread_tag_member:
                    MemberVO member = (MemberVO) result.getResultData();
                    MyApplication.setCurrentMember(context, member);
                    currentMember = member;
                    notifyDataSetChanged();
                    break;
                case R.id.thread_tag_unbundthird:
                    ToastUtils.show(getContext(), result.getMessage());
                    // After a successful unbind, the member is fetched again by name. That reply,
                    // tagged thread_tag_member, is stored through MyApplication.setCurrentMember
                    // and redraws the list.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, currentMember.getName(), "", "", "", mHandler, R.id.thread_tag_member)
                            .setIsShowLoading(getContext(), true)
                            .execute();
                    break;
            }
        } else if (result.getCode() == Constant.CODE_ABNORMAL) {
            ToastUtils.show(getContext(), "请检查网络连接");
        } else {
            ToastUtils.show(getContext(), result.getMessage());
        }

        // Returning true marks every message as handled here.
        return true;
    }
}
