/*
 * Robolectric test that launches one activity of the app, can type into and tap it, and records
 * what it shows. start takes the set of launcher activities and picks the first of them in the
 * manifest's activity list, unless the screen property names another one. It builds that activity
 * through setup and idles the main looper for about five seconds. It then lays the window out at
 * 1080 by 1920, prints each visible non-empty text and draws the window into a PNG.
 */
package com.example.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way Android does (MainApplication, then the manifest's launcher activity, or
 * -Dscreen=ActivityName), optionally types -Dtype into the first text field and taps the view
 * -Dtap, then prints the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // Limiting the query to this package keeps other apps' launcher activities out of the
        // result.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<String> launchers = new ArrayList<>();
        // Only class names are kept, to be matched against the manifest's activity list below.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            launchers.add(info.activityInfo.name);
        }
        // The first launcher activity in the manifest's order, as a home screen lists them.
        for (ActivityInfo info : packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (launchers.contains(info.name)) {
                intent.setClassName(context, info.name);
                break;
            }
        }
        // screen is a simple class name in the ui package, e.g. -Dscreen=OnlineDictionaryActivity,
        // and it replaces the launcher chosen above.
        String screen = System.getProperty("screen");
        if (screen != null) {
            intent.setClassName(context, "com.example.myapplication.ui." + screen);
        }
        // If no launcher matched and no screen was given, the intent has no component,
        // getComponent returns null here, and the test fails with an exception.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so its
        // views exist before the steps below.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        String type = System.getProperty("type");
        if (type != null) {
            // firstEditText returns null when the screen has no EditText, so setting type on such
            // a screen throws.
            firstEditText(root).setText(type);
        }
        String tap = System.getProperty("tap");
        if (tap != null) {
            // tap is a view id name as written in the layout, e.g. -Dtap=et_search_word, resolved
            // to its numeric id in this package.
            activity.findViewById(context.getResources().getIdentifier(tap, "id", context.getPackageName())).performClick();
        }
        // 50 rounds of idling with 100 ms sleeps give background work about five seconds to post
        // its results to the main thread before the capture.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The window is measured and laid out at a fixed 1080 by 1920 so the printed texts and the
        // bitmap reflect that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. Opening the stream throws if the target
        // directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Searches depth first in child order, so the first EditText in layout order wins. Returns
     * null when there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        // Stopping at a view that is not shown skips its whole subtree. isShown also requires
        // every ancestor to be visible.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts are printed too, since both extend TextView. Each text is prefixed
        // with its view's simple class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
