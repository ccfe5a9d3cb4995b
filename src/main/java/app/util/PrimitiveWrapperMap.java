package app.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 基本类型到对应包装类型的映射；不是基本类型时 get 返回 null。
 */
public final class PrimitiveWrapperMap {
    public static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;

    static {
        Map<Class<?>, Class<?>> map = new HashMap<>(16);
        map.put(boolean.class, Boolean.class);
        map.put(byte.class, Byte.class);
        map.put(char.class, Character.class);
        map.put(double.class, Double.class);
        map.put(float.class, Float.class);
        map.put(int.class, Integer.class);
        map.put(long.class, Long.class);
        map.put(short.class, Short.class);
        map.put(void.class, Void.class);
        PRIMITIVE_TO_WRAPPER = Collections.unmodifiableMap(map);
    }

    private PrimitiveWrapperMap() {
    }
}
