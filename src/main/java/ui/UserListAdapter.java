/*
 * Backs a list of saved accounts, one row per LocalUserBean, showing its username and a delete
 * icon. Rows are built in code by initItemView, and a ViewHolder kept in each row's tag finds
 * their two child views by the ids given at creation. On each bind, getView sets the name and a
 * click handler on the icon. The handler opens a confirmation dialog whose buttons go to
 * DeleteAccountListener or DismissListener. Logging calls are passed on to the SdkController
 * logger.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.PopupOwner;

import com.biu.djdsq.R;
import com.lanmera.sdk.model.local.LocalUserBean;
import com.lanmera.sdk.utils.ResourceHelper;
import com.pillowcase.normal.tools.logger.impl.ILoggerOperation;

import biu.core.SdkController;
import login.popup.DeleteAccountListener;
import login.popup.DismissListener;
import login.popup.PopupHolder;
import messages.Messages;
import util.DensityUtil;

import java.util.List;

/**
 * ListView适配器，每条数据包含账号名称和删除按钮
 */

public class UserListAdapter extends BaseAdapter implements ILoggerOperation {

    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    public List<LocalUserBean> users;

    public Context context;

    /**
     * Cast to PopupHolder when the delete icon is clicked.
     */
    public PopupOwner popupOwner;

    /**
     * Given to the name TextView with setId in initItemView and looked up again by ViewHolder, so
     * both places must use this same field.
     */
    public int nameTextId = R.color.abc_background_cache_hint_selector_material_light;

    public int deleteIconId = R.color.abc_btn_colored_borderless_text_material;

    public UserListAdapter(Context context, List<LocalUserBean> users, PopupOwner popupOwner) {
        this.context = context;
        this.users = users;
        this.popupOwner = popupOwner;
    }

    @Override
    public void error(Throwable throwable, String msg) {
        SdkController.getInstance().getLogger().error(throwable, msg);
    }

    @Override
    public void log(String msg, Object obj) {
        SdkController.getInstance().getLogger().log(msg, obj);
    }

    @Override
    public void warn(String tag, String msg) {
        SdkController.getInstance().getLogger().warn(tag, msg);
    }

    /**
     * The row count comes straight from users, so removing an account from that list shrinks the
     * list view on its next refresh.
     */
    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when entries are removed or reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 复用缓存视图来优化ListView性能
        ViewHolder viewHolder;
        // A new row is built only when the list view has no recycled one; the holder is stored in
        // the tag so later binds skip the findViewById lookups.
        if(convertView == null) {
            convertView = this.initItemView();
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LocalUserBean user = users.get(position);
        viewHolder.nameView.setText(user.getUsername());
        // The listener is set again on every bind because a recycled row may now show a different
        // position; each new listener captures the current final position.
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出删除账号确认对话框
                PopupHolder holder = (PopupHolder) popupOwner;
                // The owner must be a PopupHolder or the cast fails. The account is read from
                // the holder's list at this position, not from this adapter's list, so both lists
                // must stay in the same order.
                LocalUserBean bean = (LocalUserBean) holder.accounts.get(position);
                // The dialog is built with the holder's context, not the adapter's.
                AlertDialog dialog = new AlertDialog.Builder(holder.context).create();
                dialog.setTitle(Messages.warning);
                dialog.setMessage(Messages.confirmDeleteAccount + "\uff1a" + bean.getUsername() + "\uff1f");
                // Delete is on the neutral button and cancel on the positive one, so the button
                // order differs from a usual yes/no dialog.
                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, Messages.delete,
                        new DeleteAccountListener(holder, bean, dialog));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, Messages.cancel,
                        new DismissListener(holder, dialog));
                // Back and outside taps cannot close the dialog, so it closes only through one of
                // the two listeners.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * 初始化ListView每一条数据的视图项<br>
     * 父容器：RelativeLayout<br>
     * 子级：<br>
     * 1.账号名称 {@link TextView}<br>
     * 2.删除按钮 {@link ImageView}
     * @return 每一条数据的视图项根布局元素
     */
    private View initItemView() {
        RelativeLayout rootView = new RelativeLayout(this.context);
        try {
            // 账号名
            // 1.账号名称容器相对父容器居中
            RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // 2.创建账号名称控件
            TextView nameText = new TextView(this.context);
            nameText.setGravity(Gravity.CENTER);
            // 2.1设置内边距上下左右 10
            nameText.setPadding(
                    DensityUtil.dp(this.context, 10),
                    DensityUtil.dp(this.context, 10),
                    DensityUtil.dp(this.context, 10),
                    DensityUtil.dp(this.context, 10)
            );
            // 2.2设置字体颜色
            nameText.setTextColor(Color.parseColor("#333333"));
            // 2.3设置字体大小 5
            nameText.setTextSize(DensityUtil.sp(this.context, 5));
            // 2.4设置ID，便于取出重复使用
            nameText.setId(nameTextId);
            rootView.addView(nameText, nameParams);

            // 删除按钮
            // 1.删除按钮容器靠右边居中
            RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(DensityUtil.dp(this.context, 15), DensityUtil.dp(this.context, 15));
            deleteParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
            deleteParams.setMarginEnd(DensityUtil.dp(this.context, 10));

            // 2.创建删除按钮控件
            ImageView deleteView = new ImageView(this.context);
            deleteView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The drawable is found by its name at run time rather than through a generated
            // resource constant.
            deleteView.setImageResource(
                    ResourceHelper.getRes(
                            this.context,
                            ResourceHelper.ResourceType.DRAWABLE,
                            "biu_close")
            );
            // 2.1设置ID
            deleteView.setId(deleteIconId);
            rootView.addView(deleteView, deleteParams);

        } catch (Exception e) {
            // On any failure the error is logged and the partly built row is still returned. In
            // that case ViewHolder may find no child for one of the ids.
            this.error(e, "initItemView");
        }
        return rootView;
    }

    /**
     * 内部类，视图缓存
     */
    public class ViewHolder {

        public TextView nameView;

        public ImageView deleteView;

        /**
         * As an inner class, the holder can read the adapter's id fields, so it finds the same
         * views that initItemView tagged.
         */
        public ViewHolder(View itemView) {
            this.nameView = itemView.findViewById(nameTextId);
            this.deleteView = itemView.findViewById(deleteIconId);
        }
    }
}
