/*
 * Callback contract for a code-entry row; the send callback gets the field and the button so it
 * can update them.
 */
package callback;

import android.widget.Button;
import android.widget.EditText;

/**
 * 验证码输入行监听：验证码变化与发送按钮点击。
 */
public interface VerifyCodeListener {

    void onCodeChanged(String code);

    void onSendCodeClick(EditText codeText, Button sendButton);
}
