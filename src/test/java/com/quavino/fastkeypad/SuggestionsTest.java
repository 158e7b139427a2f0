/*
 * Exercises the keyboard's suggestion strip through KeyboardHost: completions for typed prefixes
 * in the typed case, a learned word surviving a new host and removed through a long-press dialog,
 * editor-supplied completions in fullscreen landscape, turning predictions off and on, and
 * LatinIME's URL bitmap loader against a local HTTP server. Each test builds its own host, feeds
 * key labels, and checks the strip's suggestion list or the editor text.
 */
package com.quavino.fastkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * Calls KeyboardHost.idle after the click, as the tests also do after performLongClick, before
     * the next assertion reads the dialog, strip or editor.
     */
    static void click(TextView view) {
        view.performClick();
        KeyboardHost.idle();
    }

    @Test
    public void typedLettersShowCompletionsInTheTypedCaseAndATapCommitsOne() {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.type("EN", "h", "e", "l");
        assertTrue(host.strip().getSuggestions().contains("help"));
        click(host.word("hello"));
        host.relay();
        // A tapped suggestion is committed with a trailing space, so the editor holds "hello "
        // rather than "hello".
        assertEquals("hello ", host.text());
        host.type("⇧", "H", "e", "l");
        assertTrue(host.strip().getSuggestions().contains("Hello"));
        host.type("space", "⇧", "⇪", "H", "E", "L");
        assertTrue(host.strip().getSuggestions().contains("HELLO"));
    }

    @Test
    public void aLearnedWordIsSuggestedAfterARestartAndRemovedByALongPress() {
        // This first host types zorba and a space to end the word; the second host then ranks
        // zorba first after only "zo", so the word outlives the host that learned it.
        new KeyboardHost(TEXT).type("EN", "z", "o", "r", "b", "a", "space");
        KeyboardHost host = new KeyboardHost(TEXT);
        host.type("z", "o");
        assertEquals("zorba", host.strip().getSuggestions().get(0));

        host.word("zorba").performLongClick();
        KeyboardHost.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.remove_word)).getText().toString().contains("zorba"));
        // Cancel closes the dialog and keeps the word, so the prefix "zor" still offers zorba;
        // Remove below shows the "Removed" toast and "zorb" no longer does.
        click(dialog.findViewById(R.id._cancel));
        assertFalse(dialog.isShowing());
        host.press("r");
        assertTrue(host.strip().getSuggestions().contains("zorba"));

        host.word("zorba").performLongClick();
        KeyboardHost.idle();
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id._remove));
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        host.press("b");
        assertFalse(host.strip().getSuggestions().contains("zorba"));
    }

    @Test
    public void aFullScreenAutoCompleteFieldShowsTheEditorsCompletionsAndATapOrASwipeRightPicksOne() {
        // Landscape is set before the host is built, and the input type is changed and the host
        // restarted before the fullscreen check.
        RuntimeEnvironment.setQualifiers("+land");
        KeyboardHost host = new KeyboardHost(TEXT);
        host.editText.setInputType(TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        host.restart();
        assertTrue(host.ime.isFullscreenMode());
        // Each CompletionInfo takes an id, a position and the text; the strip shows the texts in
        // array order.
        CompletionInfo[] completions = {new CompletionInfo(1, 0, "Lahore"), new CompletionInfo(2, 1, "Karachi")};
        host.ime.onDisplayCompletions(completions);
        assertEquals("[Lahore, Karachi]", host.strip().getSuggestions().toString());
        click(host.word("Karachi"));
        // Picking an editor completion leaves exactly "Karachi", with no trailing space, unlike a
        // typed suggestion.
        assertEquals("Karachi", host.text());
        host.ime.onDisplayCompletions(completions);
        // A rightward swipe from x 40 to x 280 at y 100, after the completions are shown again,
        // picks the first one, Lahore.
        host.touch(40, 100, 280, 100, 100);
        assertEquals("Lahore", host.text());
    }

    @Test
    public void correctionsPredictionSwitchAndBitmapFromUrl() throws Exception {
        KeyboardHost host = new KeyboardHost(TEXT);
        host.press("EN");
        // True on the first call and false on the second, so it reports only a change of state.
        assertTrue(host.ime.turnOffPredictionsIfNeeded());
        assertFalse(host.ime.turnOffPredictionsIfNeeded());
        host.type("h", "e");
        // With predictions off, "he" is committed with no composing span (start -1) and the strip
        // stays empty.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editText.getText()));
        assertTrue(host.strip().getSuggestions().isEmpty());
        host.ime.enablePredictions(true);
        host.type("h", "e", "l");
        assertTrue(host.strip().getSuggestions().contains("hello"));
        // The editor holds committed "he" plus composing "hel" starting at index 2; the correction
        // replaces only the composing part, giving "hehelp" with the span still starting at 2.
        host.ime.updateComposingTextFromUserCorrections("help");
        assertEquals("hehelp", host.text());
        assertEquals(2, BaseInputConnection.getComposingSpanStart(host.editText.getText()));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free loopback port, read back for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/theme.png", exchange -> {
            // The declared length is the PNG's exact byte count, so the body is complete once
            // written.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/theme.png";
        Bitmap bitmap = LatinIME.getBitmapFromURL(url);
        assertEquals(3, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
        server.stop(0);
        // With the server stopped, the loader gives null rather than throwing.
        assertNull(LatinIME.getBitmapFromURL(url));
    }
}
