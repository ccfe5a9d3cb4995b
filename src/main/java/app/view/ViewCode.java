/*
 * Enum of view operation codes; each ViewOperation holds one of them in its code field, optionally
 * with string data.
 */
package app.view;

public enum ViewCode {
    Loading,
    AutoLogin,
    Login,
    PhoneLoginView,
    ForgetPass,
    ResetPassword,
    ForgetPassCustomerInfo,
    Register,
    PhoneRegister,
    Agreement,
    SaveBitmap,
    Logout,
    Exit,
    WebPay,
    ShowGotoRealName,
    RealName,
    ShowUnAdultMsg,
    ShowUnAdultMsgAndKit,
    UserCenter,
    UserCenterWeb,
    Dismiss,
    Finish,
    Account,
    BindingPhone,
    BindingEmail,
    UserAgreement,
}
