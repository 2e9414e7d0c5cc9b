/*
 * Shows one paper page image in a PaperDetailView. onCreate passes the "url" extra to
 * downloadPaperImage. That method loads the full bitmap through Glide on the IO scheduler, hands
 * it to the view on the main thread, and shows a loading dialog meanwhile. The Rx subscription is
 * kept so that onDestroy can cancel it before releasing the view.
 */
package com.lanvezo.app.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lanvezo.app.pluginhome.BaseActivity;
import com.lanvezo.app.pluginhome.view.CustomTitleView;
import com.lanvezo.app.pluginhome.view.dialog.LoadingDialog;

import com.lanvezo.app.R;
import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class PaperDetailActivity extends BaseActivity {
    private static final String TAG = "PaperDetailActivity";
    /**
     * This context is used by Glide inside the map step.
     */
    private Context mContext;
    private CustomTitleView topBar;
    private PaperDetailView mDetailView;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_detail);
        mContext = this;
        mDetailView = (PaperDetailView) findViewById(R.id.paper_detail_view);
        findViewById(R.id.image_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extra is passed on as it is, even when it is null or empty.
        downloadPaperImage(getIntent().getStringExtra("url"));

    }

    private void downloadPaperImage(String paperUrl) {
        Log.e(TAG, "sss downloadPaperImage paperUrl=" + paperUrl);
        LoadingDialog.show(this, true);
        // just emits the single URL, so map runs once. Glide's get() blocks until the bitmap is
        // ready, which is why map has to stay on the IO scheduler set below.
        mSubscription = Observable.just(paperUrl)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        // Either failure is only printed, and null is returned, so onNext can
                        // receive a null bitmap, which it does not pass to setBitmap.
                        try {
                            // load the bitmap at its original size
                            return Glide.with(mContext)
                                    .load(s)
                                    .asBitmap()
                                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    // This runs after onNext, so on success the dialog is dismissed a second time.
                    @Override
                    public void onCompleted() {
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "sss onError e =" + e);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        LoadingDialog.dismiss();
                        if (bitmap != null) {
                            mDetailView.setBitmap(bitmap);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null) {
            // After unsubscribing, a bitmap that arrives later is not handed to the view released
            // below.
            mSubscription.unsubscribe();
        }
        if (mDetailView != null) {
            mDetailView.release();
        }
    }

    @Override
    public String getPageName() {
        return null;
    }
}
