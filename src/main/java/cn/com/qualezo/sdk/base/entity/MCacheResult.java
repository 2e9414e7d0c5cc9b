package cn.com.qualezo.sdk.base.entity;

/**
 * What MaterialCache gives for one material url: whether the file is usable, and where it is.
 */
public class MCacheResult {
    private final boolean status;
    private final String localPath;

    public MCacheResult(boolean status, String localPath) {
        this.status = status;
        this.localPath = localPath;
    }

    public boolean getStatus() {
        return status;
    }

    public String getLocalPath() {
        return localPath;
    }
}
