/*
 * Drives the keyboard's top bar and the theme and settings screens through KeyboardHost, checking
 * what reaches the preferences and the next keyboard. Backgrounds are compared as strings: a
 * colour as its hex value, a picture as its width, height and first pixel. This lets a saved theme
 * be compared with a freshly built host without holding drawables. Each theme check builds a new
 * host, so it tests what LatinIME reads at start-up, not what the current view shows.
 */
package com.quavino.fastkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.SwitchPreference;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

@RunWith(RobolectricTestRunner.class)
public class CandidateBarTest {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * A colour background as its colour; a picture as its size and first pixel.
     */
    static String background(KeyboardHost host) {
        Drawable d = host.keyboardView().getBackground();
        // Anything that is neither a ColorDrawable nor a BitmapDrawable fails the cast on the next
        // line.
        if (d instanceof ColorDrawable) return Integer.toHexString(((ColorDrawable) d).getColor());
        return picture(((BitmapDrawable) d).getBitmap());
    }

    static String drawable(int id) {
        return picture(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id));
    }

    static String picture(Bitmap b) {
        // For the 5 by 4 photo filled with 0xff123456, this gives "5x4 ff123456".
        return b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(0, 0));
    }

    static String color(int id) {
        return Integer.toHexString(RuntimeEnvironment.getApplication().getColor(id));
    }

    @Test
    public void theThemeButtonCyclesEightBackgroundsAndTheNextStartShowsTheSavedOne() {
        KeyboardHost host = new KeyboardHost(TEXT);
        String[] backgrounds = {color(R.color.bg1), color(R.color.bg2), color(R.color.bg3), color(R.color.bg4),
                drawable(R.drawable.smoke), color(R.color.bg5), drawable(R.drawable.bg_bl), color(R.color.bg7)};
        // Nine clicks walk case_0 through 0 to 7 and back to 0, showing that the cycle wraps after
        // the eighth background.
        for (int i = 0; i < 9; i++) {
            host.ime.getWindow().findViewById(R.id.themes).performClick();
            assertEquals(backgrounds[i % 8], background(host));
            assertEquals(i % 8, KeyboardTest.prefs().getInt("case_0", -1));
        }
        // A tenth click saves 1, so a new host starts on bg2.
        host.ime.getWindow().findViewById(R.id.themes).performClick();
        assertEquals(color(R.color.bg2), background(new KeyboardHost(TEXT)));
        // commit rather than apply, so the value is written before the next host reads it.
        KeyboardTest.prefs().edit().putInt("case_0", 7).commit();
        assertEquals(color(R.color.bg7), background(new KeyboardHost(TEXT)));
    }

    @Test
    public void aBackgroundOrAPhotoPickedOnTheThemeScreenIsOnTheNextKeyboard() throws Exception {
        Activity skin = Robolectric.buildActivity(InputViewSkin.class).setup().get();
        // The screen's root holds the button column, with the themes in THEMES order and the photo
        // button last.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) skin.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(4).performClick();
        assertEquals(drawable(R.drawable.smoke), background(new KeyboardHost(TEXT)));

        // Child 8 is the photo button. Its click only starts the picker, which Robolectric records
        // instead of opening.
        buttons.getChildAt(8).performClick();
        Intent pick = shadowOf(skin).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A real PNG is written so the pick goes through the content resolver and the file copy.
        File photo = new File(skin.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff123456);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's uri as a successful result runs onActivityResult, which saves the
        // path of the copy.
        shadowOf(skin).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals("5x4 ff123456", background(new KeyboardHost(TEXT)));
    }

    @Test
    public void theEmojiPopupTypesATappedEmojiAfterTheComposingWordAndItsBackspaceDeletes() {
        KeyboardHost host = new KeyboardHost(TEXT);
        // EN switches to English, and x and q leave "xq" as the word being composed.
        host.type("EN", "x", "q");
        host.ime.getWindow().findViewById(R.id.emoji).performClick();
        KeyboardHost.idle();
        // The popup is read from LatinIME's field named popup.
        EmojiconsPopup popup = ReflectionHelpers.getField(host.ime, "popup");
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        ((GridView) content.getChildAt(0)).performItemClick(null, 2, 2);
        KeyboardHost.idle();
        host.relay();
        assertEquals("xq😍", host.text());
        // Child 1 of the popup's content acts as backspace: one click takes the emoji off again,
        // leaving "xq".
        content.getChildAt(1).performClick();
        KeyboardHost.idle();
        assertEquals("xq", host.text());
    }

    /**
     * Counts the key clicks played.
     */
    @Implements(AudioManager.class)
    public static class CountingClicks extends ShadowAudioManager {
        /**
         * Static so the test can read it directly. It only counts while this shadow is configured,
         * as in the settings test.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            if (effectType == AudioManager.FX_KEY_CLICK) clicks++;
        }
    }

    static boolean previewWhilePressed(KeyboardHost host, String key) {
        float[] centre = host.centre(key);
        long t = android.os.SystemClock.uptimeMillis();
        host.keyboardView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        // Read between down and up, while the key is held, which is when a preview would show.
        boolean preview = host.keyboardView().isPreviewEnabled();
        host.keyboardView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, centre[0], centre[1], 0));
        KeyboardHost.idle();
        host.relay();
        return preview;
    }

    static void setSwitches(Activity screen, boolean on, String... keys) {
        // Setting the checked state on each switch stores it in the preferences, with no restart
        // of input.
        for (String key : keys) ((SwitchPreference) ((android.preference.PreferenceActivity) screen).findPreference(key)).setChecked(on);
    }

    @Test
    @Config(shadows = CountingClicks.class)
    public void theSettingsScreenOpensAndItsSwitchesActAtOnce() {
        KeyboardHost host = new KeyboardHost(TEXT);
        // EN puts the English layout on, so that h, e and l can be found by label.
        host.press("EN");
        host.ime.getWindow().findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreferenceActivity.class.getName(), settings.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PreferenceActivity.class, settings).setup().get();
        Vibrator vibrator = (Vibrator) host.ime.getSystemService(Context.VIBRATOR_SERVICE);

        // With all four switches off, typing h and e must give no preview, no suggestions, no
        // vibration and no click.
        setSwitches(screen, false, "prefPrediction", "prefKeyPreview", "prefVibrate", "prefSound");
        host.press("h");
        assertFalse(previewWhilePressed(host, "e"));
        assertTrue(host.strip().getSuggestions().isEmpty());
        assertEquals(0, shadowOf(vibrator).getMilliseconds());
        assertEquals(0, CountingClicks.clicks);

        // The switches are turned back on, together with prefAutoComplate, on the same host. The
        // next key, l, must then preview, put hello first, vibrate for 15 ms and click once.
        setSwitches(screen, true, "prefPrediction", "prefKeyPreview", "prefVibrate", "prefSound", "prefAutoComplate");
        assertTrue(previewWhilePressed(host, "l"));
        assertEquals("hello", host.strip().getSuggestions().get(0));
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        assertEquals(1, CountingClicks.clicks);
        // With auto-complete on, space replaces the composed "hel" with the first suggestion.
        host.press("space");
        assertEquals("hello ", host.text());
    }
}
