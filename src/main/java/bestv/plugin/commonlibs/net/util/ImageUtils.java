/*
 * Static helpers that load images into an ImageView with Glide. Most pick a RequestManager from
 * the caller object (Activity, Context, support or platform Fragment), build the request for a URL
 * or resource id with fixed drawable or color resources, and end with into(imageView). The two
 * loadCircleImage variants take a Context directly and apply CrilcleTransformation.
 */
package bestv.plugin.commonlibs.net.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import bestv.plugin.commonlibs.R;
import bestv.plugin.commonlibs.net.util.image.CrilcleTransformation;
import bestv.plugin.commonlibs.util.AndroidTool;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

public class ImageUtils {

		 File iamegCacheDir=AndroidTool.GetImageCacheDir();
		 
		  public static void loadImage(Object obj, String url, ImageView imageView ) {
		        // Delegates with R.drawable.banner_default as the placeimage argument.
		        loadImage(obj,url, imageView,R.drawable.banner_default);
		    }

		    public static void loadImage(Object obj, String url, ImageView imageView, int placeimage) {
		        RequestManager requestManager = null;
		        // Activity is tested before Context because an Activity is itself a Context; in
		        // the reverse order the Activity branch would never run.
		        if (obj instanceof Activity) {
		            requestManager = Glide.with((Activity) obj);
		        } else if (obj instanceof Context) {
		            requestManager = Glide.with((Context) obj);
		        } else if (obj instanceof Fragment) {
		            requestManager = Glide.with((Fragment) obj);
		        } else if (obj instanceof android.app.Fragment) {
		            requestManager = Glide.with((android.app.Fragment) obj);
		        }
		        // An obj of any other type, or null, leaves requestManager null, so the call
		        // returns silently and the ImageView is left unchanged.
		        if (requestManager == null) {
		            return;
		        }
		        DrawableRequestBuilder<String> t = requestManager
		                .load(url)
		                .a(R.color.lightgray)
		                .c();
		        // -1 means no placeimage: loadImage(obj, url, view, -1) skips b(...) and goes
		        // straight to into, while a resource id is passed to b first.
		        if (placeimage == -1) {
		            t.into(imageView);
		        } else {
		            t.b(placeimage).into(imageView);
		        }
		    }
		    /**
		     * Same caller dispatch as loadImage, but the chain passes R.drawable.banner_default
		     * instead of R.color.lightgray to a.
		     */
		    public static void loadImage2(Object obj, String url, ImageView imageView, int placeimage) {
		        RequestManager requestManager = null;
		        if (obj instanceof Activity) {
		            requestManager = Glide.with((Activity) obj);
		        } else if (obj instanceof Context) {
		            requestManager = Glide.with((Context) obj);
		        } else if (obj instanceof Fragment) {
		            requestManager = Glide.with((Fragment) obj);
		        } else if (obj instanceof android.app.Fragment) {
		            requestManager = Glide.with((android.app.Fragment) obj);
		        }
		        if (requestManager == null) {
		            return;
		        }
		        DrawableRequestBuilder<String> t = requestManager
		                .load(url)
		                .c()
		                .a(R.drawable.banner_default)
		                .c();
		        if (placeimage == -1) {
		            t.into(imageView);
		        } else {
		            t.b(placeimage).into(imageView);
		        }
		    }

		    public static void loadCircleImage(Context context, String url, ImageView imageView,int placeImg) {
		        Glide.with(context)
		                .load(url)
		                .b(placeImg)
		                .c()
		                .transform(new CrilcleTransformation(context))
		                .into(imageView);
		    }

		    public static void loadCircleImage(Context context, String url, ImageView imageView,int placeImg, int errorImg) {
		        Glide.with(context)
		                .load(url)
		                .b(placeImg)
		                .a(errorImg)
		                .c()
		                .transform(new CrilcleTransformation(context))
		                .into(imageView);
		    }

		    /**
		     * Accepts only a platform Fragment or an Activity; a plain Context or a support
		     * Fragment returns without loading anything.
		     */
		    public static void loadLocalImage(Object obj,int url, ImageView imageView, int placeimage) {
		        RequestManager requestManager = null;
		        if (obj instanceof android.app.Fragment) {
		            requestManager = Glide.with((android.app.Fragment) obj);
		        } else if (obj instanceof Activity) {
		            requestManager = Glide.with((Activity) obj);
		        }
		        if (requestManager == null) {
		            return;
		        }

		        // Boxing the int with Integer.valueOf makes Glide treat it as a resource id rather
		        // than a string URL.
		        requestManager.load(Integer.valueOf(url))
		                .b(placeimage)
		                .c()
		                .into(imageView);
		    }
}
