/*
 * Walks a view tree depth-first to gather Buttons in child order, and clicks the first one whose
 * text equals a label exactly, failing with an AssertionError when none matches.
 */
package com.zalvero.ebookapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/** Finds an activity's buttons as its user sees them, by their labels. */
final class Screens {

    static List<Button> buttons(View view) {
        List<Button> found = new ArrayList<>();
        // A Button is taken without looking inside it, so buttons nested in one are not gathered.
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(buttons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    static void click(Activity activity, String label) {
        for (Button button : buttons(activity.getWindow().getDecorView())) {
            if (button.getText().toString().equals(label)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("No button " + label);
    }
}
