package com.lanvezo.app.pluginhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvezo.app.pluginhome.operation.main.MainActivity;

/**
 * A page without a view that brings the main screen to the front and hands it a push intent that
 * arrived while the main screen was in the background.
 */
public class EmptyActivity extends Activity {

    public static void startActivity(Context context, Intent pushIntent) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("pushIntent", pushIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pushIntent", (Intent) getIntent().getParcelableExtra("pushIntent"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
