package com.belbevo.common;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

// Starts the app as Android does (Robolectric creates DYApp and launches the manifest's launcher activity),
// runs the main looper past the loading screens and prints what the screen shows. An example, not a test.
public class StartApp extends AppTest {

    private static void print(View view, String indent) {
        // Only positive ids are looked up by name; View.NO_ID is -1.
        String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() {
        System.out.println(activity.getClass().getName() + " started in " + activity.getApplication().getClass().getName());
        // The steps add up, so the screen prints at 0, 2.5 and 7.5 s, matching when each loading
        // screen goes.
        for (long ms : new long[] {0, 2500, 5000}) {
            idle(ms);
            System.out.println("screen after " + ms + " ms more:");
            print(activity.findViewById(android.R.id.content), "  ");
        }
    }
}
