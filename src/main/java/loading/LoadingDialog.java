/*
 * Dialog built once with no title and no way to cancel from back or an outside tap, so it closes
 * only when code dismisses or hides it. It rebuilds its content every time show is called.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.lanmera.sdk.ui.view.loading.LoadingView;

/**
 * 加载中弹窗：透明全屏，内容为 LoadingView，不可由返回键或点击外部取消。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 每次显示都换上新的 LoadingView，菊花从头转起
     */
    @Override
    public void show() {
        setContentView(new LoadingView(getContext()));
        // The window settings are reapplied on every show, after setContentView and before
        // super.show displays the dialog.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        super.show();
    }
}
