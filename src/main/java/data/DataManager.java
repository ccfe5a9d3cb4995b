/*
 * Lazy singleton with double-checked locking. volatile makes the unlocked read see a fully built
 * object, and the inner null check stops racing threads from creating two instances.
 */
package data;

/**
 * 本地数据管理（单例）：账号数据由 SdkController.userDao 读写。
 */
public class DataManager {

    private static volatile DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }
}
