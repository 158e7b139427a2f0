/*
 * Drives a KeyboardHost from one JUnit method under Robolectric, with the keys read from a system
 * property rather than written into the test.
 */
package com.quavino.fastkeypad;

import android.text.InputType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: brings the keyboard up on a text field and presses the keys named, by label
 * or code, in -Dkeys, printing the editor, the language label and the suggestion strip after each.
 */
@RunWith(RobolectricTestRunner.class)
public class StartKeyboard {

    @Test
    public void typeKeys() {
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        System.out.println("started: language " + host.label() + ", strip " + host.strip().getSuggestions());
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            // An unset or blank property trims to an empty string, and split turns that into one
            // empty element; skipping it leaves only the start line printed.
            if (key.isEmpty()) continue;
            host.press(key);
            System.out.println(key + " -> editor [" + host.text() + "], language " + host.label()
                    + ", strip " + host.strip().getSuggestions());
        }
    }
}
