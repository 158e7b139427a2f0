/*
 * Checks the Easy Urdu toggle. While it is on, roman letters bring Urdu words into the strip and
 * space commits the first of them. Its state carries over to the next keyboard start, and turning
 * it off brings English suggestions back.
 */
package com.quavino.fastkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyUrduTest {

    static ToggleButton toggle(KeyboardHost host) {
        return host.ime.getWindow().findViewById(R.id.easy_urdu);
    }

    static String toggleText(KeyboardHost host) {
        return ((TextView) host.ime.getWindow().findViewById(R.id.toggle_text)).getText().toString();
    }

    @Test
    public void romanWordsShowTheirUrduWordsASpaceCommitsTheFirstAndTheToggleIsKept() {
        KeyboardHost host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        host.press("EN");
        // The text under toggle_text follows the toggle's state.
        toggle(host).performClick();
        assertEquals("Easy Urdu", toggleText(host));
        host.type("s", "a", "l", "a", "m");
        assertEquals("[سلام, السلام]", host.strip().getSuggestions().toString());
        host.press("space");
        assertEquals("سلام ", host.text());

        // A new host stands for the next keyboard start, and the toggle comes back checked.
        host = new KeyboardHost(InputType.TYPE_CLASS_TEXT);
        assertTrue(toggle(host).isChecked());
        assertEquals("Easy Urdu", toggleText(host));
        toggle(host).performClick();
        assertEquals("English", toggleText(host));
        host.type("h", "e", "l");
        assertTrue(host.strip().getSuggestions().contains("hello"));
    }
}
