/*
 * Holds a device model and brand, and two beans are equal when both fields match; the comparison
 * uses Objects.equals, so nulls are handled.
 */
package floating;

import androidx.annotation.Nullable;

import java.util.Objects;

public class FloatDeviceBean {

    /**
     * 型号
     */
    public String model;

    /**
     * 品牌
     */
    public String brand;

    public FloatDeviceBean() {
    }

    public FloatDeviceBean(String model, String brand) {
        this.model = model;
        this.brand = brand;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof FloatDeviceBean) {
            FloatDeviceBean bean = (FloatDeviceBean) obj;
            return Objects.equals(bean.model, this.model) && Objects.equals(bean.brand, this.brand);
        }
        // Falls back to identity comparison, so any object that is not a FloatDeviceBean,
        // including null, compares unequal.
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "FloatDeviceBean{" +
                "\n" +
                "model='" + model + "\n" +
                "brand='" + brand + "\n" +
                '}';
    }
}
