package com.lanvezo.app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.model.home.HomeListModel;
import com.lanvezo.app.pluginhome.operation.home.HomePageFragmentAdapter;
import com.lanvezo.app.pluginhome.operation.guide.HomeGuideActivity;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.pluginhome.operation.splash.SplashActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens as a phone would: the main looper's clock moves on with real time (the
 * splash times itself by the wall clock), the start goes from the launcher intent through the
 * permission answer to the main screen, and a screen can be drawn into a PNG.
 */
public final class Screens {
    private Screens() {
    }

    /** Moves the main looper on in 50 ms steps, with real time, until the condition holds. */
    public static void runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the view and lets the main looper run what the tap posted. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the given view in each of the list's rows, once the list is laid out. */
    public static List<String> texts(RecyclerView list, int textId) {
        runUntil(() -> !list.isLayoutRequested(), 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The items of the home list's block of that title, scrolled into view once it shows them. */
    public static RecyclerView homeBlock(RecyclerView home, String title) {
        int[] row = {0};
        runUntil(() -> {
            List<?> items = ((HomePageFragmentAdapter) home.getAdapter()).getmDatas();
            row[0] = 1 + items.indexOf(items.stream().filter(o -> o instanceof HomeListModel.BlockBean
                    && title.equals(((HomeListModel.BlockBean) o).title)).findFirst().orElse(null));
            return row[0] > 0 && !home.isLayoutRequested();
        }, 10000);
        home.scrollToPosition(row[0]);
        runUntil(() -> home.findViewHolderForAdapterPosition(row[0]) != null, 5000);
        return home.findViewHolderForAdapterPosition(row[0]).itemView.findViewById(R.id.recyclerview);
    }

    /** What a shown view tree shows bare: a text that is its view's id ("login status"), an image view with no picture. */
    public static List<String> bare(View view) {
        List<String> out = new ArrayList<>();
        String id = null;
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // no id, or one made at run time
        }
        if (!view.isShown()) {
            return out;
        } else if (view instanceof TextView && id != null && id.replace('_', ' ').contentEquals(((TextView) view).getText())) {
            out.add(id);
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null) {
            out.add(id + ": no picture");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(bare(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The launcher's start of the app, optionally with a link as its data. */
    public static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Answers the splash's permission request with "granted". */
    public static void grantPermissions(SplashActivity splash) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(splash).grantPermissions(asked);
        int[] granted = new int[asked.length];
        splash.onRequestPermissionsResult(SplashActivity.PERMISSION_REQUEST_CODE, asked, granted);
    }

    /** The next page an activity opened (requests to the system, such as permissions, skipped). */
    public static Intent nextPage(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Skips the splash ad as soon as it shows, and waits for the splash to open the next page. */
    public static Intent waitForMain(SplashActivity splash, long timeoutMs) {
        final View skip = splash.findViewById(R.id.ad_time_textview);
        runUntil(() -> {
            if (skip.getVisibility() == View.VISIBLE && skip.isEnabled()) {
                skip.performClick();
            }
            return nextPage(splash) != null;
        }, timeoutMs);
        return nextPage(splash);
    }

    public static MainActivity open(Intent mainIntent) {
        return skipGuide(Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get());
    }

    /** Takes the guide that a fresh install's home tab opens over the main screen off its started pages. */
    public static MainActivity skipGuide(MainActivity main) {
        Intent next = nextPage(main);
        if (next != null && HomeGuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    /** The colour at the top left of the picture Glide loaded into the view (native graphics); 0 while it has none. */
    public static int loadedColour(ImageView view) {
        Drawable d = view.getDrawable();
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    /** Draws the activity's window at 1080 x 1920 into target/NAME.png. */
    public static File snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = 1080;
        int h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screenshot.dir", "target"), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
