/*
 * Holds one device's identifiers and properties as public string fields, which are read directly
 * or, for the device id and MAC, through getters. toString renders all ten fields as text.
 */
package device;

public class DeviceInfo {
    public String getDeviceId() {
        return this.deviceId;
    }

    public String deviceId;

    public String getMac() {
        return this.mac;
    }

    public String android_version;

    public String manufacturer;

    public String model;

    public String brand;

    public String android_id;

    public String imsi;

    public String phone_number;

    public String mac;

    public String oaid;

    @Override
    public String toString() {
        // Puts each field on its own line after a comma, labels the device id as device_id, and
        // prints any null field as the text null.
        return "DeviceBean{\nandroid_version='" + this.android_version + '\n' + ", manufacturer='" + this.manufacturer + '\n' + ", model='" + this.model + '\n' + ", brand='" + this.brand + '\n' + ", android_id='" + this.android_id + '\n' + ", device_id='" + this.deviceId + '\n' + ", imsi='" + this.imsi + '\n' + ", phone_number='" + this.phone_number + '\n' + ", mac=" + this.mac + '\n' + ", oaid=" + this.oaid + '\n' + '}';
    }
}
