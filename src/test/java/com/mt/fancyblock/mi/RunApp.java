/*
 * Keeps its own back stack of activity controllers, newest at the head, and acts as the system
 * around them. settle() runs the main looper in one-second steps, starts every activity the app
 * asked for on top of the stack, and tears down those that are finishing, resuming the one
 * beneath. Taps and calls happen between settles, in the order given. The final report reads only
 * the front activity and the dialogs it owns.
 */
package com.mt.fancyblock.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric, its host here (not a test: surefire's includes skip it):
 *   mvn -q test -Dtest=RunApp -Dtaps=privacy_agree
 * It launches the manifest's launcher activity, starts each activity the app asks for, taps the
 * views whose id names are given in -Dtaps, in order ("privacy_text:2" taps the second link of
 * that text), calls the script's static methods given in -Dcalls ("AppActivity.login",
 * "AppActivity.shake:300", "AdManager.showBannerAd"), in order, as the engine's JS bridge would,
 * and runs the main looper with its delayed posts for 10 s after each step. Then it
 * prints the activity in front, the texts that show and the log lines of the app and its stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /**
     * Only log lines under these tags are printed; framework and other library lines are left out.
     */
    private static final List<String> TAGS = Arrays.asList(
        "JsBridge", "SDKWrapper", "JdLogger", "fancyblocklog", "fancyblocklog1", "AdManager", "login");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * push and peek both work on the head, so the head is always the front activity.
     */
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();

    @Test
    public void run() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        // An unset property gives "", which split turns into one empty item; the isEmpty check
        // skips it, as it skips an empty item between two commas.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("tap " + tap);
                tap(tap.split(":"));
                settle();
            }
        }
        for (String call : System.getProperty("calls", "").split(",")) {
            if (!call.isEmpty()) {
                System.out.println("call " + call);
                call(call);
                settle();
            }
        }
        System.out.println("front: " + (stack.isEmpty() ? "none" : stack.peek().get().getClass().getSimpleName()));
        for (Dialog dialog : frontDialogs()) {
            printTexts(dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            printTexts(stack.peek().get().getWindow().getDecorView());
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (TAGS.contains(item.tag)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
    }

    private void start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so only intents that name a class
        // explicitly can be started here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The one below is paused before the new activity is set up and stopped after it, the
        // order Android uses when one activity covers another.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    private void settle() throws Exception {
        // Ten one-second steps, rather than one ten-second idle, let an activity started or
        // finished by a delayed post be handled right away, so later posts meet the new front
        // activity.
        for (int second = 0; second < 10; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent next;
            // Drains every queued start, each new activity pushed over the one before.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                start(next);
            }
            // Iterates over a copy because the stack is changed inside the loop.
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing()) {
                    // Only a finishing front activity hands over: it is paused, the one below is
                    // restarted and resumed, then it is stopped. One lower down is already
                    // stopped, so it is only destroyed.
                    boolean front = c == stack.peek();
                    stack.remove(c);
                    if (front) {
                        c.pause();
                        if (!stack.isEmpty()) {
                            stack.peek().restart().resume();
                        }
                        c.stop();
                    }
                    c.destroy();
                }
            }
        }
    }

    private void tap(String[] tap) {
        // An unknown id name gives 0, no view is found, and the click then throws a
        // NullPointerException.
        int id = app.getResources().getIdentifier(tap[0], "id", app.getPackageName());
        View view = null;
        // A dialog of the front activity wins over the activity's own view with that id; among
        // several dialogs, the last one listed that has the id wins.
        for (Dialog dialog : frontDialogs()) {
            if (dialog.findViewById(id) != null) {
                view = dialog.findViewById(id);
            }
        }
        if (view == null) {
            view = stack.peek().get().findViewById(id);
        }
        if (tap.length == 1) {
            view.performClick();
            return;
        }
        TextView text = (TextView) view;
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Sorted by start offset so that ":2" means the second link in reading order; for links
        // starting at 10 and 40, ":1" clicks the one at 10.
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        links[Integer.parseInt(tap[1]) - 1].onClick(text);
    }

    /** Calls the script's static method: "AppActivity.login", or "AppActivity.shake:300" with an int. */
    private void call(String call) throws Exception {
        // "AppActivity.shake:300" splits into three parts, so the int overload is used;
        // "AdManager.showBannerAd" gives two parts and the no-argument method.
        String[] part = call.split("[.:]");
        // AppActivity is looked up in the activity package and every other class name in util,
        // where AdManager is.
        String pkg = part[0].equals("AppActivity") ? ".activity." : ".util.";
        Class<?> type = Class.forName(getClass().getPackage().getName() + pkg + part[0]);
        Method method = part.length == 2 ? type.getMethod(part[1]) : type.getMethod(part[1], int.class);
        // A null receiver works because only static methods are called; any return value is
        // printed below.
        Object value = part.length == 2 ? method.invoke(null) : method.invoke(null, Integer.parseInt(part[2]));
        if (method.getReturnType() != void.class) {
            System.out.println("call " + call + " -> " + value);
        }
    }

    private List<Dialog> frontDialogs() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // Unwraps wrappers down to the Activity, so a dialog built on a wrapped context is
            // still matched to its activity.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Only showing dialogs owned by the front activity count, so those of covered
            // activities are ignored.
            if (dialog.isShowing() && !stack.isEmpty() && owner == stack.peek().get()) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    private void printTexts(View view) {
        // A hidden view's whole subtree is skipped, so nothing under an INVISIBLE or GONE view is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
