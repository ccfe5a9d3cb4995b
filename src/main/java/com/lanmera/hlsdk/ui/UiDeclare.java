/*
 * Lists the login flow's screens and actions, each stored with an integer id from 0 to 7; the
 * trailing comments name each screen.
 */
package com.lanmera.hlsdk.ui;

public class UiDeclare {

    public enum  LoginUiAction{
        Change_Login_View(0), 											//登录页
        Change_Register_View(1), 										//注册页
        Change_FindPwd_View(2), 										//忘记密码
        Change_UserPr_View(3), 										    //用户协议
        Change_Secret_View(4), 										    //隐私条款
        Change_BindPhone_View(5), 										//绑定手机
        Change_RealName_View(6), 										//实名认证
        Change_Last_View(7); 											//返回上一页

        private int mId;

        LoginUiAction(int id){
            mId = id;
        }
    }

}
