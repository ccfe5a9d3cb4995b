// Stand-in for the cocos2d-x Lua engine's LuaJavaBridge: the Lua side is a host program, so every message pushed to it is kept in a list and logged.
package org.cocos2dx.lua;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LuaJavaBridge {
    /** 推送给 Lua 的全部消息，按推送顺序 */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void pushPlatformFunc(String msg) {
        messages.add(msg);
        Log.d("LuaJavaBridge", msg);
    }
}
