package bestv.commonlibs.net.info;

import java.util.UUID;

/**
 * The id this installation identifies itself with: made once and kept in the info store.
 */
public class DeviceInfo {

    public static synchronized String getDeviceId() {
        String id = InfoUtil.getString("device_id");
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            InfoUtil.putString("device_id", id);
        }
        return id;
    }
}
