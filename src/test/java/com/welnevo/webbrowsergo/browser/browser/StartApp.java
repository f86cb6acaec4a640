/*
 * Starts the app as a launcher or a link would, on a fixed phone screen with native graphics so
 * the window can be drawn to a real bitmap. The activity is chosen through the package manager
 * from the manifest: either the launch intent, or the activity that resolves a VIEW intent for the
 * url system property. After setup and an idle main looper, it prints every normal and private tab
 * from the static lists and the shown tab's address bar, then writes the drawn window to
 * target/start.png.
 */
package com.welnevo.webbrowsergo.browser.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by the README's start command (not by the plain test run): Android's launch
 * intent, or a VIEW intent for -Durl=..., resolved through the manifest, the activity brought up,
 * its tabs and address bar printed and its window saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Empty when -Durl is not given, which selects the launch intent.
        String url = System.getProperty("url", "");
        Intent intent;
        if (url.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no manifest filter matches the URL, resolveActivity gives null and the run ends
            // with an exception here.
            intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        // The unchecked cast holds as long as the resolved component is an Activity.
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // Runs work posted during startup before the tab lists are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (BrowserFragmentTest2 tab : IWebActivityTest.browserFragmentTestList) {
            System.out.println("tab: " + tab.getUrl() + " (" + tab.getTitle() + ")");
        }
        for (BrowserFragmentTest2 tab : IWebActivityTest.privateBrowserFragmentTestList) {
            System.out.println("private tab: " + tab.getUrl() + " (" + tab.getTitle() + ")");
        }
        WebActivityTest web = (WebActivityTest) activity;
        // The shown tab is the current page of whichever pager, private or normal, matches the
        // list in use.
        BrowserFragmentTest2 shown = web.getList(web.isPrivate).get((web.isPrivate ? web.activityWebTestBinding.privateTabViewpager
                : web.activityWebTestBinding.normalTabViewpager).getCurrentItem());
        System.out.println("address bar: " + shown.etSearch.getText());

        View decor = activity.getWindow().getDecorView();
        // Sized to the laid-out window, about 1233 by 2673 pixels for 411dp by 891dp at the xxhdpi
        // scale of 3.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect. The relative path
            // resolves against the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
