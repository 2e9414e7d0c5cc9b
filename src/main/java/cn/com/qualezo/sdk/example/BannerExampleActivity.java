package cn.com.qualezo.sdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.qualezo.sdk.show.api.MplusBanner;

/**
 * The ad SDK's example: an activity that shows a banner at its top through the SDK's public entry,
 * MplusBanner, for the ad space named by the "adId" extra (demo-banner by default). The ad server
 * is the one the manifest's meta-data names.
 */
public class BannerExampleActivity extends Activity {
    public static final String EXTRA_AD_ID = "adId";

    private MplusBanner banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String adId = getIntent().getStringExtra(EXTRA_AD_ID);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        banner = new MplusBanner(this, adId == null ? "demo-banner" : adId);
        int height = (int) (60 * getResources().getDisplayMetrics().density);
        root.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView text = new TextView(this);
        text.setText("The banner above comes from the ad server and changes every 30 seconds.");
        root.addView(text);
        setContentView(root);
        banner.start();
    }

    @Override
    protected void onDestroy() {
        banner.stop();
        super.onDestroy();
    }
}
