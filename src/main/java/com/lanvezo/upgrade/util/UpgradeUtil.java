package com.lanvezo.upgrade.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * Helpers of the upgrade library: the release notes as text, a progress as a percentage, and
 * handing a downloaded package to the installer.
 */
public class UpgradeUtil {

    /** The release notes, numbered, one a line. */
    public static String getInfo1(List<String> info) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < info.size(); i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(i + 1).append(". ").append(info.get(i));
        }
        return text.toString();
    }

    /** current of total as a whole percentage, "0%" while the total is unknown. */
    public static String getPercent(int current, int total) {
        if (total <= 0) {
            return "0%";
        }
        return (int) (current * 100L / total) + "%";
    }

    /** Opens the installer on the package (through the app's file provider from Android 7). */
    public static void openFile(File file, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".upgrade", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
