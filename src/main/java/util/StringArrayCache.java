/*
 * One process-wide concurrent map with no eviction; entries stay until something removes them.
 */
package util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 字符串数组缓存：ApiRequest.connect 按类名缓存排序后的字段名。
 */
public class StringArrayCache {

    public static final Map<String, String[]> cache = new ConcurrentHashMap<String, String[]>();
}
