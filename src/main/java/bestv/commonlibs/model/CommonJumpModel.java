/*
 * Plain holder for a navigation target. Its defaults are: not a vote, screen_direction "0", index
 * 0, caching on and not VIP. All other fields default to null or false.
 */
package bestv.commonlibs.model;

public class CommonJumpModel {
    public String attr;
    public String pid;
    public String matchId;
    public String tagId;
    public String matchType;
    public String url;
    public String name;//名字
    public String imgUrl;
    public String live_id; //直播频道id
    public String source_id;
    public boolean isVote = false;
    public String screen_direction = "0";
    public int index =0;
    public boolean needCache = true;
    public String json;
    public String shareUrl;
    public boolean isShare;
    public boolean isVip = false;
    public boolean isPush;

    @Override
    public String toString() {
        // Only attr, pid, matchId, url and name appear in the string form; the other fields, such
        // as json or shareUrl, are left out.
        return "CommonJumpModel{" +
                "attr='" + attr + '\'' +
                ", pid='" + pid + '\'' +
                ", matchId='" + matchId + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
