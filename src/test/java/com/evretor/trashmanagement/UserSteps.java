package com.evretor.trashmanagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import app.analytics.Constants;
import app.model.ScheduleItem;
import app.resources.ResourceIds2;

/** What a user does on a screen under Robolectric: taps views by id, answers the dialog on top. */
public class UserSteps {
    public FragmentActivity activity;

    /** Starts the activity named by the intent and lets it settle. */
    public UserSteps start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = (FragmentActivity) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        return this;
    }

    /** Starts the activity this one started. */
    public UserSteps follow() {
        return start(shadowOf(activity).getNextStartedActivity());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen for a second of frames: what moves only while drawn (the side menu sliding open) gets there. */
    public void frames() {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    public void tap(int id) {
        click(activity.findViewById(id));
    }

    /** Presses and holds a view that is on screen. */
    public void longPress(int id) {
        View view = activity.findViewById(id);
        if (!view.isShown()) throw new AssertionError("not on screen: " + view);
        view.performLongClick();
        idle();
    }

    /** Taps a view the way a user can: only when it is on screen. */
    public static void click(View view) {
        if (!view.isShown()) throw new AssertionError("not on screen: " + view);
        view.performClick();
        idle();
    }

    /** The dialog shown last, in the activity or in any of its fragments. */
    public DialogFragment dialog() {
        idle();
        return top(activity.getSupportFragmentManager());
    }

    private static DialogFragment top(FragmentManager fm) {
        DialogFragment found = null;
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) found = (DialogFragment) f;
            if (f.isAdded() && top(f.getChildFragmentManager()) != null) found = top(f.getChildFragmentManager());
        }
        return found;
    }

    public void tapInDialog(int id) {
        click(dialog().getDialog().findViewById(id));
    }

    public void ok() {
        tapInDialog(ResourceIds2.okButton);
    }

    /** Picks a row of the choice dialog on top. */
    public void choose(int position) {
        chooseIn(ResourceIds2.choiceList, position);
    }

    /** Taps a row of a list or grid of the dialog on top. */
    public void chooseIn(int listId, int position) {
        AdapterView<?> list = dialog().getDialog().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Adds each view on screen under view (itself included) that matches. */
    public static void collect(View view, java.util.function.Predicate<View> match, List<View> found) {
        if (!view.isShown()) return;
        if (match.test(view)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), match, found);
        }
    }

    /** The first view under root whose tag is the given one. */
    public static View withTag(View root, Object tag) {
        if (tag.equals(root.getTag())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A trash kind collected every week on the given weekdays (flags run Saturday..Sunday), at 8:30. */
    public static ScheduleItem weeklyKind(int id, String title, String weekdays) {
        return new ScheduleItem(id, title, "", "0830", Constants.IconType.PLASTIC.getCode(), 0, 0, 0, 1, 0, 0, 0,
                Constants.CollectKind.NORMAL.code, Constants.RepeatKind.WEEK.getCode(), 0, null,
                Constants.MonthInterval.EVERY_MONTH.getCode(), Constants.WeekPattern.TYPE1.getCode(),
                "0000001", weekdays, 0, 0, 1, 1, 1, 1, Constants.CollectMode.VALID.getCode());
    }
}
