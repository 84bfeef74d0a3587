/*
 * Turns system properties into stored settings and intent extras, drives the activity through its
 * lifecycle under Robolectric, and drains the main looper until the screen has settled. When the
 * first activity hands off to another and finishes, the tool follows it for one step. It then
 * walks the visible view tree to print its texts, draws the window and any dialogs into a bitmap,
 * and writes that bitmap out as a PNG.
 */
package com.evretor.trashmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.analytics.Preferences;
import app.model.TrashDatabase;

/**
 * Starts the app in its host as a user would (not part of the test suite; see README):
 * mvn -q test -Dtest=ShowScreen [-Dsettings=KEY=value,...] [-Dactivity=class] [-Dextras=NAME=value,...] [-Dpng=file]
 * Stores the settings given (as set-up would, with its schedule database), launches the activity (the
 * manifest's launcher by default), lets it settle, prints the texts on the screen and writes a screenshot,
 * with any dialog shown drawn centred over a dimmed screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShowScreen {
    @Test
    public void show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String settings = System.getProperty("settings", "");
        if (!settings.isEmpty()) {
            Preferences preferences = new Preferences(context);
            // Each comma-separated pair must contain an equals sign. Splitting with a limit of 2
            // keeps any later equals sign inside the value, so "A=x=y" stores "x=y".
            for (String setting : settings.split(",")) {
                String[] kv = setting.split("=", 2);
                // Every value is stored as a string whatever its key's type, and an unknown key
                // name makes valueOf throw IllegalArgumentException.
                preferences.putString(Preferences.PrefKey.valueOf(kv[0]), kv[1]);
            }
            // This step runs only when settings were given.
            new TrashDatabase(context).closeDatabase();
        }
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        // An empty property splits into one empty string, which has no equals sign and is skipped
        // by the length check.
        for (String extra : System.getProperty("extras", "").split(",")) {
            String[] kv = extra.split("=", 2);
            if (kv.length < 2) continue;
            // The type is chosen from the text: "n=7" and "n=-3" become ints, and exactly "true"
            // or "false" become booleans. Anything else stays a string, and digits beyond int
            // range make parseInt throw.
            if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible before anything is
        // inspected.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        settle();

        Activity shown = controller.get();
        Intent next = shadowOf(shown).getNextStartedActivity();
        // Only a finished activity that started another is followed, and only one step is taken.
        if (next != null && shown.isFinishing()) {
            System.out.println("[screen] " + type.getSimpleName() + " went on to " + next.getComponent().getShortClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextType = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            shown = Robolectric.buildActivity(nextType, next).setup().get();
            settle();
        }
        System.out.println("[screen] " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView().getRootView();
        printTexts(root);

        // When the decor view has never been laid out, it is measured and laid out at the display
        // size; a zero width would make createBitmap throw.
        if (root.getWidth() == 0) {
            android.util.DisplayMetrics m = shown.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, m.widthPixels, m.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // The shadow lists every dialog shown during the run, so dialogs already dismissed or
        // belonging to the first activity are filtered out.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing() || !ownedBy(dialog, shown)) continue;
            View window = dialog.getWindow().getDecorView();
            System.out.println("[screen] dialog " + dialog.getClass().getName());
            printTexts(window);
            // Half-transparent black, with alpha 0x99 (153 of 255), dims what has been drawn so
            // far before each dialog is painted.
            canvas.drawColor(0x99000000);
            canvas.save();
            // This centres the dialog: at xxhdpi the 411dp width is 1233 px, so a 1000 px dialog
            // is shifted (1233 - 1000) / 2 = 116.5 px.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            // Restoring the canvas undoes the translation, so the next dialog is centred from the
            // origin again.
            canvas.restore();
        }
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        // A relative default path such as target/screen.png is made absolute first, so the parent
        // directory exists to be created.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screen] screenshot: " + png);
    }

    /** Runs what the main thread has queued, animations included, and what background work posts to it meanwhile. */
    private static void settle() throws InterruptedException {
        // 25 rounds advance the main looper 2.5 s of simulated time, while the 20 ms real sleeps,
        // about 0.5 s in total, give background threads time to post their results.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Walks the ContextWrapper chain from the dialog's context down through its base contexts. It
     * stops at the activity, or returns false when the chain ends at a context that is not a
     * wrapper.
     */
    private static boolean ownedBy(android.app.Dialog dialog, Activity activity) {
        Context c = dialog.getContext();
        while (c != activity && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == activity;
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped together with all its children, so only text
        // a user could see is printed, in tree order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[screen]   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
