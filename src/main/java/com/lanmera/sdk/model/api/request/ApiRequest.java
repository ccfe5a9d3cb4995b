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
    private String gameId = SdkController.getInstance().getInitParams().getAppId();        // 申请者游戏ID
    private String deviceId = DeviceManager.getInstance().getDeviceInfo().getDeviceId();        // 设备ID
    private String channelId = SdkController.getInstance().getGameConfig().getChannelId(); // 渠道ID
    private String mac = DeviceManager.getInstance().getDeviceInfo().getMac(); // MAC地址
    private String platformType = ApiMethod.PLAT_FROM_TYPE;// 平台标志

    public String token;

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
        String[] fields = StringArrayCache.cache.get(clazz.getName());
        if (fields == null) {
            ArrayList<String> arrayList = null;
            arrayList = new ArrayList<String>();
            ArrayList<Field> fieldList = new ArrayList<Field>();
            // 循环找出所有属性
            for (Class<?> superClass = clazz; superClass != Object.class; superClass = superClass.getSuperclass()) {
                Field[] fields2 = superClass.getDeclaredFields();
                for (Field field : fields2) {
                    // 过滤掉静态字段
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    // 加入属性字段到集合
                    fieldList.add(field);
                }
            }
            Field[] fields2 = new Field[fieldList.size()];
            for (int i = 0; i < fields2.length; i++) {
                fields2[i] = fieldList.get(i);
            }
            // 筛选掉不需要排序的属性
            for (int i = 0; i < fields2.length; i++) {
                Field field = fields2[i];
                // 是排除属性名时置为false
                boolean isSifting = true;

                if (excludeParams != null && excludeParams.length > 0) {
                    String fildName = field.getName();
                    for (int k = 0; k < excludeParams.length; k++) {
                        String siftingName = excludeParams[k];
                        if (siftingName.equals(fildName)) {
                            isSifting = false;
                            break;
                        }
                    }
                }
                if (isSifting == false) {
                    // 不需要排序的
                    continue;
                }
                arrayList.add(field.getName());
            }

            fields = new String[arrayList.size()];
            for (int i = 0; i < fields.length; i++) {
                fields[i] = arrayList.get(i);
            }
            Arrays.sort(fields);
            StringArrayCache.cache.put(clazz.getName(), fields);
        }
        if (fields.length != 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < fields.length; i++) {
                String filedName = fields[i];
                if (filedName == null) {
                    continue;
                }
                String methodName = "get" + filedName.substring(0, 1).toUpperCase() + filedName.substring(1);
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
                if (result == null) {
                    continue;
                }
                stringBuffer.append(filedName).append("=").append(result).append("&");
            }
            data = stringBuffer.toString();
            data = data.substring(0, data.length() - 1);
        }
        data = data + "&" +  SdkController.getInstance().initParams.getAppKey();
        // 返回生成的TOKEN
        data = Md5Utils.getMD5String(URLEncoder.encode(data, "UTF-8"));
        token = data;
        return data;
    }
}
