/*
 * Base class for every signed request. Subclasses add private fields with public getters, and
 * connect turns all of them into one sign. connect walks the class chain by reflection, collects
 * non-static field names, drops the excluded ones, sorts the rest and caches that list per class
 * name in StringArrayCache. It then reads each value through its getter, joins the non-null pairs
 * as name=value with &, appends the app key, URL-encodes the text as UTF-8 and takes the MD5. The
 * result is stored in token and also returned.
 */
package com.lanmera.sdk.model.api.request;

import com.lanmera.sdk.model.api.ApiMethod;
import com.lanmera.sdk.utils.Md5Utils;

import biu.core.SdkController;

import device.DeviceManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import lombok.SneakyThrows;

import util.StringArrayCache;

/**
 * 所有请求参数的基类，需要继承此类
 */

public class ApiRequest {
    /**
     * These initializers run at construction, so a request holds the app, device and channel
     * values as they were at that moment; later changes in SdkController or DeviceManager do not
     * reach an existing object.
     */
    private String gameId = SdkController.getInstance().getInitParams().getAppId();        // 申请者游戏ID
    private String deviceId = DeviceManager.getInstance().getDeviceInfo().getDeviceId();        // 设备ID
    private String channelId = SdkController.getInstance().getGameConfig().getChannelId(); // 渠道ID
    private String mac = DeviceManager.getInstance().getDeviceInfo().getMac(); // MAC地址
    private String platformType = ApiMethod.PLAT_FROM_TYPE;// 平台标志

    /**
     * token is public and is itself a reflected field, and every call to connect overwrites it
     * with the new sign.
     */
    public String token;

    /**
     * token is excluded so that a sign stored by an earlier call is not folded into the text of
     * the next one.
     */
    public String connect() {
        return connect(new String[]{"token"});
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getMac() {
        return mac;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getToken() {
        return token;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 根据参数属性按字母升序排序，将参数的排序字符串内容做MD5加密,生成 sign 参数
     *
     * @return 生成的token
     */
    @SneakyThrows
    public String connect(String[] excludeParams) {
        String data = null;
        // 按类名缓存排序后的字段名
        Class<?> clazz = this.getClass();
        // The cache key is only the class name, so the sorted list built on the first call for a
        // class is reused by every later call for that class.
        String[] fields = StringArrayCache.cache.get(clazz.getName());
        if (fields == null) {
            ArrayList<String> fieldNames = new ArrayList<String>();
            ArrayList<Field> fieldList = new ArrayList<Field>();
            // 循环找出所有属性
            for (Class<?> superClass = clazz; superClass != Object.class; superClass = superClass.getSuperclass()) {
                Field[] declaredFields = superClass.getDeclaredFields();
                for (Field field : declaredFields) {
                    // 过滤掉静态字段
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    // 加入属性字段到集合
                    fieldList.add(field);
                }
            }
            Field[] allFields = new Field[fieldList.size()];
            for (int i = 0; i < allFields.length; i++) {
                allFields[i] = fieldList.get(i);
            }
            // 筛选掉不需要排序的属性
            for (int i = 0; i < allFields.length; i++) {
                Field field = allFields[i];
                // 是排除属性名时置为false
                boolean included = true;

                if (excludeParams != null && excludeParams.length > 0) {
                    String fieldName = field.getName();
                    for (int k = 0; k < excludeParams.length; k++) {
                        String excludeName = excludeParams[k];
                        if (excludeName.equals(fieldName)) {
                            included = false;
                            break;
                        }
                    }
                }
                if (!included) {
                    // 不需要排序的
                    continue;
                }
                fieldNames.add(field.getName());
            }

            fields = new String[fieldNames.size()];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = fieldNames.get(i);
            }
            // Natural String order compares by char value. For example, androidId sorts before
            // channelId, channelId before convType, and convType before deviceId, so the order of
            // declaration in the source never matters.
            Arrays.sort(fields);
            StringArrayCache.cache.put(clazz.getName(), fields);
        }
        if (fields.length != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < fields.length; i++) {
                String fieldName = fields[i];
                if (fieldName == null) {
                    continue;
                }
                // The getter name is get plus the field name with its first letter uppercased, so
                // oaid_md5 becomes getOaid_md5. Every signed field needs a public no-arg getter
                // named this way, because getMethod finds only public methods, including inherited
                // ones.
                String methodName = "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                Method method = null;
                try {
                    method = clazz.getMethod(methodName);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                Object result = null;
                try {
                    result = method.invoke(this);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                // A null value is skipped completely, so an unset field neither appears as name=
                // nor affects the sign.
                if (result == null) {
                    continue;
                }
                stringBuffer.append(fieldName).append("=").append(result).append("&");
            }
            data = stringBuffer.toString();
            data = data.substring(0, data.length() - 1);
        }
        // For a request whose only non-null fields are deviceId=d, gameId=g and platformType=2,
        // the text so far is deviceId=d&gameId=g&platformType=2. Adding the app key K after one
        // more & gives deviceId=d&gameId=g&platformType=2&K.
        data = data + "&" +  SdkController.getInstance().initParams.getAppKey();
        // 返回生成的TOKEN
        data = Md5Utils.getMD5String(URLEncoder.encode(data, "UTF-8"));
        // Because the sign is kept in token as well as returned, getToken after connect gives the
        // same value.
        token = data;
        return data;
    }
}
