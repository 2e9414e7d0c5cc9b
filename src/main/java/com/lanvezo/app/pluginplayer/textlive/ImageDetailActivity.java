/*
 * Shows one image full screen: the static starter passes a JSON string as an intent extra, and
 * onCreate binds the views, reads the url field from that JSON and loads it into the image view
 * with Glide, which shows a default drawable if the load fails; the back button finishes the
 * activity.
 */
package com.lanvezo.app.pluginplayer.textlive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanvezo.app.pluginhome.BaseActivity;
import bestv.commonlibs.util.PageUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvezo.app.R;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class ImageDetailActivity extends BaseActivity {

    @BindView(R.id.image_top_back)
    ImageView imageTopBack;

    /**
     * 启动图片详情界面
     *
     * @param context
     * @param json 包含图片地址 url 的 JSON 字符串
     */
    public static void startActivty(Context context, String json) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        // The key "json" must match the one read in onCreate.
        intent.putExtra("json", json);
        context.startActivity(intent);
        PageUtil.doPageAnimStartActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagedetail);
        // Binding must run before the Glide call, because it is what assigns imageview; until then
        // the field is null.
        ButterKnife.bind(this);
        try {
            String json = getIntent().getStringExtra("json");
            // A missing or malformed extra, or JSON without a url key, throws here and is caught
            // below, so the page opens with nothing loaded.
            String url = new JSONObject(json).getString("url");
            Glide.with(this).load(url).fitCenter().error(R.drawable.defult_image_land).into(imageview);
        } catch (Exception e) {
        }
    }

    @Override
    public String getPageName() {
        return "";
    }

    @OnClick({R.id.image_top_back, R.id.imageview})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_top_back:
                finish();
                break;
            // Taps on imageview land here and do nothing.
            default:
                break;
        }
    }

    @BindView(R.id.imageview)
    ImageView imageview;
}
