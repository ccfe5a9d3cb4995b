/*
 * Navigation contract: a view opens or closes another view by passing a ViewOperation.
 */
package callback;

import app.view.ViewOperation;

/**
 * 视图切换监听：onState 打开一个视图，onClose 关闭一个视图。SdkDialog.stateListener 是它的实现。
 */
public interface ViewListener {

    void onState(ViewOperation operation);

    void onClose(ViewOperation operation);
}
