package bestv.commonlibs.model;

/**
 * What a page shares: title and description, picture, the link, and where to (shareType: 0 QQ
 * friends, 1 QQ zone, 2 WeChat friends, 3 WeChat moments, -1 ask the user).
 */
public class ShareBean {
    public int shareType;
    public int type;
    public String title;
    public String title2;
    public String img_url;
    public String target_url;
    public String back_name;
}
