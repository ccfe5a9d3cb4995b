/*
 * Lazy singleton created under a class lock. getDeviceInfo returns null until the public
 * deviceInfo field is assigned.
 */
package device;

/**
 * 设备信息单例：SdkController.startSdk 首次启动时填入 deviceInfo，之后整个进程共用。
 */
public class DeviceManager {
    public static DeviceManager instance;
    public DeviceInfo deviceInfo;

    public static DeviceManager getInstance() {
        synchronized (DeviceManager.class) {
            if (instance == null) {
                instance = new DeviceManager();
            }
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }
}
