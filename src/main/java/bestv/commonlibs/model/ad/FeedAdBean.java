package bestv.commonlibs.model.ad;

import java.util.List;

/**
 * A feed ad placed among list items: ad pods of materials (id "1"/"3" images, id "11" the text).
 */
public class FeedAdBean {
    public List<AdpodBean> adpod;

    public static class AdpodBean {
        /** Landing url. */
        public String cu;
        /** Click action: 1 opens the campaign page, 4 the browser. */
        public int cta;
        /** Layout: 1 is a full-width image row. */
        public int lyt;
        public List<MtrBean> mtr;
        public List<String> imp;
        public List<String> clk;

        public static class MtrBean {
            public String id;
            public String url;
            public String text;
        }
    }
}
