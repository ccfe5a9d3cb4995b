/*
 * Callback contract for an input field; the field itself is passed, so one listener can serve
 * several fields.
 */
package callback;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * 输入框监听：文字变化与右侧图标点击。
 */
public interface EditTextListener {

    void onTextChanged(EditText editText, String text);

    void onRightIconClick(EditText editText, ImageView rightIcon);
}
