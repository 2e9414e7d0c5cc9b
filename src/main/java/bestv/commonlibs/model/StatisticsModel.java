/*
 * Plain data holder for one statistics log record. otherParams carries extra key-value pairs and
 * is null until a caller assigns a map.
 */
package bestv.commonlibs.model;

import java.util.HashMap;

public class StatisticsModel {
    public String type;//日志类型
    public long spend;
    public String errorCdoe;//播放错误码
    public long position;//当前播放时间点
    public String vidOrTid;//媒体资源id
    public String fdnCode;
    public String playUrl;
    public HashMap<String, String> otherParams;//其他参数
}
