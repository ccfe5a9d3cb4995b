package callback;

/**
 * 账号下拉弹窗的持有者：UserListAdapter 经它取到弹窗的账号列表与弹窗本身；login.popup.PopupHolder 是它的实现。
 */
public interface PopupOwner {
}
