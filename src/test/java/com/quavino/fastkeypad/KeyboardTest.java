/*
 * Drives the keyboard through KeyboardHost. It covers the start-up language and theme, typing on
 * the Urdu, Arabic and English layouts, and the Enter key's label. It also covers language
 * switching, shift and symbol pages, the phrase keys, swipes, hardware keys, and how a composed
 * word ends when the cursor moves or the screen rotates. Saved preferences carry over between
 * hosts within a test, so a new host shows what the next start would.
 */
package com.quavino.fastkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowKeyCharacterMap;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * The same default preferences that LatinIME and the theme screen use.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startsInTheSavedLanguageWithTheSavedTheme() {
        // With nothing saved, the keyboard starts on the Urdu layout with the first background.
        KeyboardHost host = new KeyboardHost(TEXT);
        assertEquals("اردو", host.label());
        assertTrue(host.labels().contains("ب"));
        assertEquals(CandidateBarTest.color(R.color.bg1), CandidateBarTest.background(host));

        // INPUT_LANGUAGE 2 gives the Arabic label and layout, and a case_0 of 3 picks the fourth
        // background, bg4.
        prefs().edit().putInt("INPUT_LANGUAGE", 2).putInt("case_0", 3).commit();
        host = new KeyboardHost(TEXT);
        assertEquals("عربي", host.label());
        assertTrue(host.labels().contains("ض"));
        assertEquals(CandidateBarTest.color(R.color.bg4), CandidateBarTest.background(host));
    }

    @Test
    public void typesOnEachLayoutSeparatorsEndWordsAndEnterReachesTheEditor() {
        KeyboardHost host = new KeyboardHost(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Multi-line text lets Enter insert a newline. The final assertion shows that no composing
        // span is left once Enter has ended the word.
        host.type("ب", "ا", "ت", "۔", "عربي", "س", "ل", "ا", "م", "space", "EN", "h", "i", "⏎");
        assertEquals("بات۔سلام hi\n", host.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editText.getText()));
        // quick stops the relay after each key, so the same text must come out even when the
        // editor's cursor reports lag behind.
        host.quick = true;
        host.type("o", "k", "space", "n", "o", "⏎", "y");
        assertEquals("بات۔سلام hi\nok no\ny", host.text());
    }

    @Test
    public void enterKeyShowsTheEditorsAction() {
        KeyboardHost host = new KeyboardHost(TEXT);
        // The option is set on the editor before restart, because restart builds new editor info
        // from it.
        host.editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        host.restart();
        assertTrue(host.labels().contains("Send"));
        assertFalse(host.labels().contains("⏎"));
    }

    @Test
    public void languageKeysSwitchLayoutLabelToggleAndSavedLanguage() {
        KeyboardHost host = new KeyboardHost(TEXT);
        View toggle = host.ime.getWindow().findViewById(R.id.toggle_layout);
        // Each step lists the key pressed, the label then shown, a key found on that layout, and
        // the saved INPUT_LANGUAGE.
        String[][] steps = {{"EN", "English", "q", "1"}, {"عربي", "عربي", "ض", "2"},
                {"EN", "English", "q", "1"}, {"اردو", "اردو", "ب", "0"}};
        for (String[] step : steps) {
            host.press(step[0]);
            assertEquals(step[1], host.label());
            assertTrue(host.labels().contains(step[2]));
            assertEquals(Integer.parseInt(step[3]), prefs().getInt("INPUT_LANGUAGE", -1));
            // toggle_layout is visible only when the saved language is 1, English.
            assertEquals(step[3].equals("1") ? View.VISIBLE : View.INVISIBLE, toggle.getVisibility());
        }
    }

    @Test
    public void shiftCapsLockAndSymbolPages() {
        KeyboardHost host = new KeyboardHost(TEXT);
        // Keys are found by label, so "H", "O" and "K" can be pressed only while shift or caps
        // lock has relabelled the keys.
        host.type("EN", "⇧", "H", "i", "⇧", "⇪", "O", "K", "abc", "x", "space");
        // "-1" is pressed by its code when no key carries it as a label.
        host.type("?123", "7", "-1", "€", "-1", "ABC", "y", "space");
        host.type("اردو", "⇧", "ث", "ب", "۱۲۳", "۱", "…", "@", "ابپ", "ت");
        assertEquals("HiOKx 7€y ثب۱@ت", host.text());
    }

    @Test
    public void husneGuftarPhrasesAndBack() {
        KeyboardHost host = new KeyboardHost(TEXT);
        // حسن opens the phrase keys, a phrase key enters its text, and اردو returns to the letters
        // before space ends the word.
        host.type("حسن", "شکریہ", "اردو", "space");
        assertEquals("شکریہ ", host.text());
    }

    @Test
    public void backspaceSwipesAndHide() {
        KeyboardHost host = new KeyboardHost(TEXT);
        // The first ⌫ removes c. After space, the second removes the space, leaving ab.
        host.type("EN", "a", "b", "c", "⌫", "space", "⌫");
        assertEquals("ab", host.text());
        host.press("x");
        // A 100 ms right-to-left swipe across the keys: the first removes x and the second b, so
        // abx becomes ab and then a.
        host.touch(280, 100, 40, 100, 100);
        assertEquals("ab", host.text());
        host.touch(280, 100, 40, 100, 100);
        assertEquals("a", host.text());
        // A left-to-right swipe deletes nothing.
        host.touch(40, 100, 280, 100, 100);
        assertEquals("a", host.text());
        assertTrue(host.ime.isInputViewShown());
        // A downward swipe from the top of the view hides the input view.
        host.touch(160, 10, 160, 180, 100);
        assertFalse(host.ime.isInputViewShown());
    }

    /**
     * Android's own key maps make Alt+E a dead acute accent; Robolectric's map has no dead keys.
     */
    @Implements(KeyCharacterMap.class)
    public static class DeadAcuteKeyMap extends ShadowKeyCharacterMap {
        @Implementation
        protected static char nativeGetCharacter(long ptr, int keyCode, int metaState) {
            // U+0301 is the combining acute accent.
            if (keyCode == KeyEvent.KEYCODE_E && (metaState & KeyEvent.META_ALT_ON) != 0) return '\u0301';
            return ShadowKeyCharacterMap.nativeGetCharacter(ptr, keyCode, metaState);
        }
    }

    @Test
    @Config(shadows = DeadAcuteKeyMap.class)
    public void hardwareKeysComposeDeleteCombineDeadKeysAndAltSpace() {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.hardKey(KeyEvent.KEYCODE_H, 0);
        host.hardKey(KeyEvent.KEYCODE_I, 0);
        // Both letters are composing, so the span ends after i, at 2.
        assertEquals(2, BaseInputConnection.getComposingSpanEnd(host.editText.getText()));
        host.hardKey(KeyEvent.KEYCODE_DEL, 0);
        // Alt is held across E, so E goes to the service with META_ALT_ON and yields the dead
        // accent. The plain e that follows combines with it into é.
        host.hardKey(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT, KeyEvent.META_ALT_ON);
        host.hardKey(KeyEvent.KEYCODE_E, KeyEvent.META_ALT_ON);
        host.hardKey(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT, 0);
        host.hardKey(KeyEvent.KEYCODE_E, 0);
        host.hardKey(KeyEvent.KEYCODE_SPACE, 0);
        assertEquals("hé ", host.text());
        // Alt with space is handled by the service, and "android" appears after the space.
        host.hardKey(KeyEvent.KEYCODE_SPACE, KeyEvent.META_ALT_ON);
        assertEquals("hé android", host.text());
    }

    @Test
    public void movingTheCursorDropsTheWordAndRotationCommitsIt() {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.type("EN", "a", "b");
        // Moving the cursor to 0 and telling the service drops the composing span, so c goes in at
        // the front.
        host.editText.setSelection(0);
        host.relay();
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editText.getText()));
        host.press("c");
        assertEquals("cab", host.text());
        Configuration landscape = new Configuration(host.ime.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotation commits the word as it stands. d then goes in at the cursor after c, giving
        // cdab.
        host.ime.onConfigurationChanged(landscape);
        KeyboardHost.idle();
        host.relay();
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editText.getText()));
        host.press("d");
        assertEquals("cdab", host.text());
    }
}
