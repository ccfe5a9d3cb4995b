package callback;

/**
 * 持有 SdkDialog 的回调类型；SdkDialog.DialogClickListener 是它的实现，带着 dialog 字段。
 */
public interface DialogHolder {
}
