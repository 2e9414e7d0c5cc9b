package bestv.commonlibs.model.ad;

import java.util.List;

/**
 * An image ad (splash, banner, player detail): its materials, landing url and report urls.
 */
public class AdMplusBean {
    /** Landing page opened on a click; empty when the ad is not clickable. */
    public String cu;
    public List<MtrBean> mtr;
    /** Urls reported when the ad is shown. */
    public List<String> imp;
    /** Urls reported on a click. */
    public List<String> clk;
    /** Urls reported when the ad is closed; AdTool adds the close type. */
    public List<String> cls;

    public static class MtrBean {
        public String url;
        /** The material's kind and size in pixels. */
        public String type;
        public String w;
        public String h;
        /** Where AdThread stored the image on the device, once downloaded. */
        public String localImgPath;
    }
}
