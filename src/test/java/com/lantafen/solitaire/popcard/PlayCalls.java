/*
 * Replays a script of activity calls and prints their effects. play reads the file, skips blank
 * and "#" lines, and tokenizes each line into JSON values. find resolves the method from its name
 * and argument shapes, and convert builds the argument array. Each call is invoked, the main
 * looper is drained and report prints the side effects. find and convert share one rule: a method
 * matches only if convert can map every argument, so the conversion that picks the overload also
 * builds the call.
 */
package com.lantafen.solitaire.popcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: plays the game's side. Android (Robolectric) creates App and the activity; each
 * line of the calls file (-Dcalls=...) names a popcard_* method and its arguments, written as JSON values
 * separated by spaces; it is invoked on the activity as Unity does, the main looper runs, and what the
 * game and the user see is printed. Not a test: run it with {@code mvn -q test -Dtest=PlayCalls -Dcalls=FILE}.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCalls {

    @Test
    public void play() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idle();
        // Falls back to examples/calls.txt when no -Dcalls property is given.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // nextValue reads one value at a time: for preLoadVideoAd "shop", the name comes first
            // and then the string "shop". A bare word also comes back as a String, but a leading
            // number makes the cast on the next line throw ClassCastException.
            JSONTokener tokens = new JSONTokener(line);
            String name = (String) tokens.nextValue();
            List<Object> args = new ArrayList<>();
            while (tokens.more()) args.add(tokens.nextValue());
            // The prefix is optional in the file: "showVideoAd" and "popcard_showVideoAd" find the
            // same method.
            Method method = find(name.startsWith("popcard_") ? name : "popcard_" + name, args);
            // An exception thrown by the called method arrives wrapped in
            // InvocationTargetException and ends the whole run here.
            Object result = method.invoke(activity, convert(method, args));
            idle();
            // Void methods print nothing here; any other result is printed, null included.
            if (method.getReturnType() != void.class) System.out.println("  returns " + result);
            report(activity);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The method of that name and argument count whose parameters take the arguments; numbers before strings. */
    private static Method find(String name, List<Object> args) {
        // getMethods lists only public methods, inherited ones included. Sorting on "has a String
        // parameter" puts false first, so for the argument 1 and a choice between (int) and
        // (String), the int overload wins. A quoted "1" never converts to int and so reaches the
        // String overload. The sort is stable, and ties keep getMethods' order, which the JDK
        // leaves unspecified.
        return Arrays.stream(UnityPlayerActivity.class.getMethods())
                .filter(m -> m.getName().equals(name) && m.getParameterCount() == args.size())
                .sorted(Comparator.comparing(m -> Arrays.asList(m.getParameterTypes()).contains(String.class)))
                .filter(m -> convert(m, args) != null)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no " + name + " taking " + args));
    }

    /**
     * Returns null as soon as one argument cannot be mapped, which find treats as no match. For a
     * String parameter, JSON null becomes null and anything else its toString, so 7 becomes "7".
     * Numbers are narrowed for int and long, so 3.9 becomes 3. Only a JSON boolean fits boolean,
     * and a JSON object becomes a Map with string values: {"stars":3} becomes {stars="3"}.
     */
    private static Object[] convert(Method method, List<Object> args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args.get(i);
            if (types[i] == String.class) values[i] = arg == JSONObject.NULL ? null : arg.toString();
            else if (arg instanceof Number && types[i] == int.class) values[i] = ((Number) arg).intValue();
            else if (arg instanceof Number && types[i] == long.class) values[i] = ((Number) arg).longValue();
            else if (arg instanceof Number && types[i] == double.class) values[i] = ((Number) arg).doubleValue();
            else if (arg instanceof Boolean && types[i] == boolean.class) values[i] = arg;
            else if (arg instanceof JSONObject && types[i] == Map.class) {
                Map<String, String> map = new HashMap<>();
                for (String key : ((JSONObject) arg).keySet()) map.put(key, ((JSONObject) arg).optString(key));
                values[i] = map;
            } else return null;
        }
        return values;
    }

    /**
     * Drains every queued started activity, prints only the latest toast and lists the shown
     * dialogs. The toast and dialog records are then reset, so the next line reports only its own
     * effects.
     */
    private static void report(UnityPlayerActivity activity) {
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("  starts activity " + describe(started));
        }
        if (ShadowToast.shownToastCount() > 0) System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            CharSequence message = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getMessage() : null;
            System.out.println("  dialog " + shadowOf(dialog).getTitle() + (message != null ? ": " + message : ""));
        }
        ShadowDialog.reset();
    }

    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action=" + intent.getAction() + " data=" + intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // An extra that is itself an Intent is described recursively in brackets.
                text.append(" extra ").append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
            }
        }
        return text.toString();
    }
}
