/*
 * Holds the Chinese user-facing texts for the account flows as public static fields that callers
 * read by name. These flows are login, registration, phone and email binding, password recovery,
 * real-name verification, customer service and exit dialogs. No field is final, so any code can
 * replace a text at run time, and every later read sees the replaced value.
 */
package messages;

public class Messages {
    public static String promptCaptcha = "请输入验证码";

    public static String dataSecurityVerifyFailed = "数据安全验证失败!";

    public static String accountNameLocked = "账号名不允许修改";

    public static String secondLoginVerifyFailed = "登陆二次验证失败!!";

    public static String boundPhoneLocked = "已绑定手机号不允许修改";

    public static String usernameExists = "该用户名已存在!";

    public static String boundEmailLocked = "已绑定邮箱不允许修改";

    public static String phoneAlreadyRegistered = "该手机号已注册!";

    public static String promptValidPhone = "请输入正确的手机号";

    /**
     * Covers a wrong username or password and a disabled account in one message, unlike
     * invalidCredentials, which names a missing user or a wrong password.
     */
    public static String credentialsInvalidOrDisabled = "用户名,密码错误或被禁用!";

    public static String promptValidEmail = "请输入正确的邮箱";

    public static String nameIdMismatch = "姓名和身份证不匹配!";

    public static String resend = "重新发送";

    public static String alreadyVerified = "本账号已经实名认证过了!";

    public static String noMoreAccounts = "没有更多账号了";

    public static String boundPhoneNotFound = "所绑定的手机号码不存在!";

    public static String forgotPassword = "忘记密码";

    public static String captchaExpired = "验证码无效或已过有效期!";

    public static String confirmDeleteAccount = "是否要删除账号";

    public static String captchaWrong = "验证码错误!";

    /**
     * Ends in a comma, so it reads as the head of a greeting that other text is appended to.
     */
    public static String welcomeBack = "欢迎回来,";

    public static String phoneBoundElsewhere = "手机号已经绑定过其他账号了!";

    public static String switchAccount = "切换账号";

    public static String emailBoundElsewhere = "邮箱已经绑定过其他账号了!";

    public static String loggingIn = "正在登录中";

    public static String emailRegistered = "邮箱已经注册!";

    public static String realNameVerified = "实名认证已成功";

    public static String accountPhoneMismatch = "账号和绑定的手机不匹配!";

    public static String realNameVerifying = "实名认证中";

    public static String accountEmailMismatch = "账号和绑定的邮箱不匹配!";

    /**
     * Tells the user that national rules require game users to pass real-name verification.
     */
    public static String realNameNotice = "尊敬的用户：根据国家规定游戏用户需进行实名认证。";

    public static String accountBoundOtherPhone = "账号已经绑定过其他手机了!";

    public static String realName = "真实姓名";

    public static String accountBoundOtherEmail = "账号已经绑定过其他邮箱了!";

    public static String idNumber = "身份证号";

    public static String accountNotFound = "账号不存在!";

    public static String closeWindow = "关闭窗口";

    public static String newPasswordMismatch = "两次输入的新密码不一致!";

    public static String submitInfo = "提交信息";

    public static String invalidCredentials = "用户名不存在或者密码错误!";

    public static String nameOrIdEmpty = "真实姓名或身份证号都不能为空！";

    public static String roleUpgradeFailed = "角色升级失败!";

    /**
     * Says the name contains non-Chinese characters, so names are expected in Chinese only.
     */
    public static String nameNonChinese = "姓名中含有非中文！";

    public static String roleNotFound = "角色不存在!";

    /**
     * Gives the accepted ID number length as 15 to 18 digits.
     */
    public static String idLengthInvalid = "身份证号长度应为15～18位数字！";

    public static String platformTypeNotFound = "游戏平台类型不存在!";

    public static String idInvalid = "身份证号有误！";

    public static String deviceOrIpBanned = "设备或ip被封禁!";

    public static String verifyingCheckLater = "认证中,稍候请在个人中心查看";

    /**
     * Adds the account to the banned targets named by deviceOrIpBanned above.
     */
    public static String deviceIpOrAccountBanned = "设备、ip或账号被封禁!";

    public static String verifyFailedCheckName = "认证失败，请检查名字和身份证号";

    public static String tooFrequent = "操作太频繁!";

    public static String autoLogin = "自动登录";

    public static String unbindPhone = "解绑手机";

    public static String boundEmailNotFound = "所绑定的邮箱不存在!";

    public static String login = "登录";

    public static String bindPhone = "绑定手机";

    public static String register = "注册";

    public static String unbindSuccess = "解绑成功";

    public static String back = "返回";

    public static String bindSuccess = "绑定成功";

    public static String oneKeyRegister = "一键注册";

    public static String bindEmail = "绑定邮箱";

    public static String phoneRegister = "手机号注册";

    public static String unbindEmail = "解绑邮箱";

    public static String privacyAgreement = "隐私协议";

    public static String changePassword = "修改密码";

    public static String agreedPrivacy = "我已阅读并同意";

    /**
     * Is an unfinished clause, 'phone not bound, you can use', so it reads well only with another
     * text after it, such as recoverPasswordOther.
     */
    public static String unboundPhoneCanUse = "未绑定手机，可通过";

    /**
     * Quotes the same phrase as privacyAgreement, so renaming one text without the other leaves
     * them out of step.
     */
    public static String readPrivacyFirst = "请先阅读并同意'隐私协议'";

    public static String recoverPasswordOther = "其他方式找回密码";

    public static String inputEmpty = "输入不能为空！";

    public static String passwordResetSuccess = "密码重置成功";

    /**
     * States the account rule as 4 to 32 upper- or lower-case English letters or digits;
     * passwordLengthHint below gives 6 to 32 for passwords.
     */
    public static String accountLengthHint = "账号长度应为4～32位大小写英文或数字！";

    public static String customerService = "客服";

    public static String passwordLengthHint = "密码长度应为6～32位大小写英文或数字！";

    public static String contactMethods = "您可以通过以下方式联系我们";

    /**
     * Says the password may not equal the account name.
     */
    public static String passwordMatchesAccount = "密码不能与账号一致！";

    public static String officialWebsite = "官方网址";

    /**
     * Says registration is refused because the device is an emulator.
     */
    public static String emulatorNotAllowed = "当前设备是模拟器,不允许注册";

    public static String publicAccount = "公众号";

    public static String warning = "警告";

    public static String customerServiceQq = "客服QQ";

    public static String exit = "退出";

    public static String installQqFirst = "请先安装手机QQ";

    public static String delete = "删除";

    public static String customerServiceEmail = "客服邮箱";

    public static String cancel = "取消";

    public static String customerServiceHotline = "客服热线";

    public static String user = "用户";

    public static String saveScreenshotCaution = "请谨慎保存当前账号截图";

    public static String account = "账号";

    /**
     * Ends with 'file name is:', so the saved file's name is appended after it.
     */
    public static String saveAccountSuccess = "注册账号保存本地成功，请妥善保管。文件名为:";

    public static String password = "密码";

    public static String saveAccountFailed = "注册账号保存本地失败。";

    public static String getCaptcha = "获取验证码";

    /**
     * Asks if the player really wants to quit and whether they would not play a little longer.
     */
    public static String confirmExitGame = "确定要退出游戏吗？不再多玩一会吗？";

    public static String promptUsername = "请输入用户名";

    public static String exitGame = "退出游戏";

    public static String promptPassword = "请输入密码";

    public static String continueGame = "继续游戏";

    public static String promptPhone = "请输入手机号码";

    public static String confirmExitAccount = "是否要退出当前账号";

    public static String promptEmail = "请输入邮箱";

    /**
     * Reads 'system error!', the one message here that names no specific cause.
     */
    public static String systemError = "系统异常!";
}
