/*
 * Builds the account login screen from a layout looked up by name, fills in the account and
 * password of the last stored user, and checks the input before passing it to the hosting
 * ActivityInter. A drop-down popup lists the stored users newest first. Picking a user fills the
 * fields, and deleting one refills them from the users that remain. The drop-down checkbox and the
 * popup stay in step: checking the box shows the popup, unchecking it dismisses the popup, and any
 * dismissal unchecks the box. RefreshUi resets both checkboxes, closes the popup and reloads the
 * last stored user so the view can be shown again.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.hlsdk.adapter.AccountAdatper;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.UserDeleteCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginView extends BaseView implements AdapterView.OnItemClickListener {

    private ImageView                    mLogo;

    private EditText                     mUserEditor;
    private EditText                     mPasswordEditor;

    private TextView                     mCommit;

    /**
     * Created on the first ShowUserWindow call and reused after that, so its width stays at the
     * anchor's width from that first call.
     */
    private PopupWindow                  mUsersWindow;

    private CheckBox                     mPwdStatusBox;
    private CheckBox                     mShowUserStatisBox;

    /**
     * Built once on the first ShowUserWindow call and refilled with fresh data on every later
     * call.
     */
    private ListView                     mListView;
    private AccountAdatper               mAccountAdatper;

    public LoginView(Activity ac, ActivityInter inter)
    {
        super(ac, inter, ResUtil.GetLayoutId(ac.getBaseContext(), "biu_login_layout"));
        InitView();
    }

    /**
     * Has to run after the base constructor has inflated the layout, because every view is found
     * by an id that ResUtil resolves from a resource name.
     */
    private void InitView()
    {
        mUserEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_account"));
        mPasswordEditor = (EditText) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_password"));

        mPwdStatusBox = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_eyecl"));
        mShowUserStatisBox = (CheckBox) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_usermore"));

        ResUtil.SetCheckBoxBackGround(mLoginAc, mPwdStatusBox, "biu_pwd_hide", "biu_pwd_show");
        ResUtil.SetCheckBoxBackGround(mLoginAc, mShowUserStatisBox, "biu_user_xiala", "biu_user_back");

        mPwdStatusBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // When checked, the eye icon is open and the password shows as plain text; when
                // unchecked, the password is masked again.
                if(isChecked)
                    mPasswordEditor.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    mPasswordEditor.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        mShowUserStatisBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Unchecking only dismisses a popup that is showing; the popup's dismiss listener
                // also unchecks the box, so either path leaves the two consistent.
                if(isChecked)
                    ShowUserWindow();
                else
                    if(mUsersWindow != null && mUsersWindow.isShowing())
                        mUsersWindow.dismiss();
            }
        });

        // The forget, register and login controls all send clicks to onClick below, which tells
        // them apart by their resolved ids.
        findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_forget_btn")).setOnClickListener(this);

        findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_register_btn")).setOnClickListener(this);

        mCommit = (TextView) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_loginbtn"));

        mCommit.setOnClickListener(this);

        /**
         * 初始化执行一次
         */
        List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
        // The last element of GetUsers is treated as the most recent user; with an empty list both
        // fields keep their layout text.
        if(users.size() > 0)
        {
            if(mUserEditor != null)
                mUserEditor.setText(users.get(users.size() - 1).mUserName);
            if(mPasswordEditor != null)
                mPasswordEditor.setText(users.get(users.size() - 1).mPassword);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Ids are resolved by name on every click rather than cached, and each branch returns or
        // ends, so at most one action runs.
        int uiId = v.getId();

        if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_forget_btn"))
        {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_FindPwd_View);
            return;
        }

        if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_register_btn"))
        {
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Register_View);
            return;
        }

        if(uiId == ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_loginbtn"))
        {
            String userName = mUserEditor.getText().toString();
            String passWord = mPasswordEditor.getText().toString();
            // Both fields need at least 6 characters. For example, an account of "abc12" (5
            // characters) shows the account error and the password is never checked. Only when
            // both pass does ToLogin receive them unchanged.
            if(userName.length() < 6)
            {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_user_number"));
            }
            else if(passWord.length() < 6)
            {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_password_number"));
            }
            else
                mInter.ToLogin(userName, passWord);
        }
    }

    /**
     * Fills the drop-down of stored users and shows it under the view named
     * biu_loginview_popwindow, reusing any adapter, list and popup built on an earlier call.
     */
    private void ShowUserWindow()
    {
        /**
         * 首先获取用户数据，用来计算展示高度
         */
        List<User> users = UserManger.GetInstance(mLoginAc).GetUsers();
        List<User> tempUsers = new ArrayList<User>();

        int width = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_popwindow")).getWidth();

        // Copies the users in reverse order so the newest (last stored) user sits at list position
        // 0; onItemClick undoes this mapping.
        for (int i = users.size() - 1; i >= 0; i--)
        {
            tempUsers.add(users.get(i));
        }

        // The delete callback is bound once, with the first adapter, and still works on later
        // openings because it reads the fields and the user list at call time.
        if(mAccountAdatper == null)
            mAccountAdatper = new AccountAdatper(mLoginAc, new UserDeleteCall()
            {
                @Override
                public void DeleteCall(String userName)
                {
                    /**
                     * 获取账号列表数据，查看是否删除账号之后仅剩一个账号
                     */
                    List<User> users = UserManger.GetInstance(mLoginAc).GetUsers();

                    UserManger.GetInstance(mLoginAc).DeleteAccount(userName);

                    // The list was read before DeleteAccount, so a size above 1 means at least one
                    // user remains. If the deleted user was the last element, the one before it
                    // fills the fields; otherwise the last element does. With one user or none,
                    // both fields are cleared.
                    if(users.size() > 1)
                    {
                        String tempUserName = users.get(users.size() - 1).mUserName;
                        String temPassword = users.get(users.size() - 1).mPassword;
                        if(tempUserName.equals(userName))
                        {
                            tempUserName = users.get(users.size() - 2).mUserName;
                            temPassword = users.get(users.size() - 2).mPassword;
                        }

                        mUserEditor.setText(tempUserName);
                        mPasswordEditor.setText(temPassword);
                    }
                    else
                    {
                        mUserEditor.setText("");
                        mPasswordEditor.setText("");
                    }

                    // Dismissing also unchecks the drop-down box through the dismiss listener set
                    // in ShowUserWindow.
                    mUsersWindow.dismiss();
                }
            });

        mAccountAdatper.RefreshUsers(tempUsers);

        if(mListView == null)
            mListView = new ListView(mLoginAc);

        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(PixValue.dip.valueOf(2));
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAccountAdatper);

        if(mUsersWindow == null)
            mUsersWindow = new PopupWindow(mListView, width, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Each row is given 32dip. Up to 4 users, the height is size times 32dip (3 users give
        // 96dip). Above 4, the height is capped at 4 rows plus 10dip, which is 138dip, and the
        // list scrolls.
        int contentHeight = PixValue.dip.valueOf(32);
        int size = users.size();
        int winHeight = size * contentHeight;
        if(size > 4)
            winHeight = contentHeight * 4 + PixValue.dip.valueOf(10);

        mUsersWindow.setHeight(winHeight);

        mUsersWindow.setFocusable(true);
        /**
         * 监听消失事件
         */
        mUsersWindow.setOutsideTouchable(true);
        // Keeps the toggle checkbox in step however the popup closes: an outside touch, the back
        // key, an item pick or a delete.
        mUsersWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            public void onDismiss()
            {
                mShowUserStatisBox.setChecked(false);
            }
        });

        RelativeLayout view = (RelativeLayout) findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_popwindow"));

        mUsersWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();

        // Maps the reversed list position back to the stored order: with 5 users, position 0 is
        // index 4 and position 4 is index 0.
        User user = users.get(users.size() - position - 1);

        String username = user.mUserName;
        String passwd = user.mPassword;

        mUserEditor.setText(username);
        mPasswordEditor.setText(passwd);

        mUsersWindow.dismiss();
    }

    /**
     * Runs when the view is shown again. It returns the checkboxes to a masked password and a
     * closed list, then fills in the last stored user the same way InitView does.
     */
    @Override
    public void RefreshUi()
    {
        if(mPwdStatusBox != null)
            mPwdStatusBox.setChecked(false);

        if(mShowUserStatisBox != null)
            mShowUserStatisBox.setChecked(false);

        if(mUsersWindow != null)
            if(mUsersWindow.isShowing())
                mUsersWindow.dismiss();

        List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
        if(users.size() > 0)
        {
            if(mUserEditor != null)
                mUserEditor.setText(users.get(users.size() - 1).mUserName);
            if(mPasswordEditor != null)
                mPasswordEditor.setText(users.get(users.size() - 1).mPassword);
        }
    }
}
