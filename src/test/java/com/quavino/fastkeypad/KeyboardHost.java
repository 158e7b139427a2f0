/*
 * A test builds one host per keyboard start, then presses keys by label and reads back the
 * editor's text, the strip and the preferences. Every action ends by idling the main looper so
 * that posted work runs. Unless quick is set, it then relays the editor's new selection to the
 * service, which is how the service learns that the cursor moved. LatinIME's fields are reached by
 * reflection under their own names.
 */
package com.quavino.fastkeypad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.inputmethod.IInputMethodPrivilegedOperations;
import com.android.internal.inputmethod.InputMethodPrivilegedOperations;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Plays the Android host for LatinIME under Robolectric: an editor with focus, the service
 * bound to it with its window shown, key touches on the keyboard view, and the editor's
 * selection updates relayed to the service.
 */
@SuppressWarnings("unchecked")
class KeyboardHost {

    /**
     * The activity window is marked focused, as a foreground app's window would be.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
    final EditText editText = new EditText(activity) {
        @Override
        public void onCommitCompletion(CompletionInfo completion) {
            // An auto-complete field puts the picked completion in.
            setText(completion.getText());
        }
    };
    final ServiceController<LatinIME> controller = Robolectric.buildService(LatinIME.class);
    /**
     * Only create runs here; the constructor shows the window later, after binding.
     */
    final LatinIME ime = controller.create().get();
    final InputConnection ic;
    /**
     * The interface the system would call; binding, starting and hiding input all go through it.
     */
    final InputMethod im = ime.onCreateInputMethodInterface();
    /**
     * The selection last relayed, passed as the old selection on the next relay.
     */
    private int oldStart, oldEnd;
    /** Keys come faster than the editor reports its cursor: no relay after each. */
    boolean quick;

    KeyboardHost(int inputType) {
        editText.setInputType(inputType);
        activity.setContentView(editText);
        editText.requestFocus();
        IBinder token = new Binder();
        // The window and the service are given the same token, which the framework would otherwise
        // supply when it attaches the service.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
        ReflectionHelpers.setField(ime, "mToken", token);
        EditorInfo ei = new EditorInfo();
        // Filling ei from the editor gives the service the editor's input type and options.
        ic = editText.onCreateInputConnection(ei);
        // The system answers the service's request to hide itself by hiding its window.
        Class<?> ops = IInputMethodPrivilegedOperations.class;
        ((InputMethodPrivilegedOperations) ReflectionHelpers.getField(ime, "mPrivOps")).set(
                (IInputMethodPrivilegedOperations) Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[]{ops}, (proxy, method, args) -> {
                    // Only the hide request is answered; every other privileged call returns null.
                    if (method.getName().equals("hideMySoftInput")) {
                        ((CompletableFuture<Object>) args[3]).complete(null);
                        // The future in args[3] is completed, and the hide is posted so that it
                        // runs on the next idle, outside the service's own call.
                        new Handler(Looper.getMainLooper()).post(() -> im.hideSoftInputWithToken(0, null, new Binder(), null));
                    }
                    return null;
                }));
        // Bind, then start, then show: the service has the connection before input starts, and its
        // editor info before its window shows.
        im.bindInput(new InputBinding(ic, null, 0, 0));
        im.startInput(ic, ei);
        ime.showWindow(true);
        // Runs everything the start posted, so the keyboard is ready when the constructor returns.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    LatinKeyboardView keyboardView() {
        return ReflectionHelpers.getField(ime, "mInputView");
    }

    /**
     * Touches the key with this label, or else with this code, on the layout shown.
     */
    void press(String name) {
        float[] centre = centre(name);
        touch(centre[0], centre[1], centre[0], centre[1], 0);
    }

    /**
     * The centre of the key with this label, or else with this code, on the layout shown.
     */
    float[] centre(String name) {
        List<Keyboard.Key> keys = keyboardView().getKeyboard().getKeys();
        // Labels are tried on every key before any code, so a label match anywhere wins. A key
        // with no label reads as "null". "space" must be a label, while "-1" finds the key whose
        // first code is -1 when no key carries that label.
        for (int pass = 0; pass < 2; pass++) {
            for (Keyboard.Key key : keys) {
                if (name.equals(pass == 0 ? String.valueOf(key.label) : String.valueOf(key.codes[0]))) {
                    // A key at x 40 with width 80 gives a centre x of 80.
                    return new float[]{key.x + key.width / 2f, key.y + key.height / 2f};
                }
            }
        }
        throw new AssertionError("no key " + name + " on the layout shown");
    }

    void type(String... names) {
        for (String name : names) press(name);
    }

    /**
     * A finger down at (x, y), moved to (toX, toY) and lifted there over the given milliseconds.
     */
    void touch(float x, float y, float toX, float toY, int millis) {
        LatinKeyboardView view = keyboardView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (millis > 0) {
            // The move goes halfway in both place and time, so a 100 ms swipe from 280 to 40
            // passes 160 at 50 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2, 0));
        }
        // A plain tap, with millis 0, still lasts 50 ms between down and up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.max(millis, 50), MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
        // With quick set, several keys land before the service hears of any cursor change.
        if (!quick) relay();
    }

    /**
     * A hardware key pressed and released; what the service leaves goes on to the editor.
     */
    void hardKey(int keyCode, int metaState) {
        hardKey(KeyEvent.ACTION_DOWN, keyCode, metaState);
        hardKey(KeyEvent.ACTION_UP, keyCode, metaState);
    }

    void hardKey(int action, int keyCode, int metaState) {
        long t = SystemClock.uptimeMillis();
        KeyEvent event = new KeyEvent(t, t, action, keyCode, 0, metaState);
        // Whatever the service does not consume goes on to the editor.
        if (!(action == KeyEvent.ACTION_DOWN ? ime.onKeyDown(keyCode, event) : ime.onKeyUp(keyCode, event))) {
            editText.dispatchKeyEvent(event);
        }
        idle();
        relay();
    }

    /**
     * Tells the service of the editor's selection and composing span, as the editor does.
     */
    void relay() {
        Editable text = editText.getText();
        int start = Selection.getSelectionStart(text), end = Selection.getSelectionEnd(text);
        // The composing start and end are -1 when the editor has no composing span.
        ime.onUpdateSelection(oldStart, oldEnd, start, end,
                BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text));
        oldStart = start;
        oldEnd = end;
    }

    /**
     * The editor starts input again, as when its type or options change.
     */
    void restart() {
        EditorInfo ei = new EditorInfo();
        // A fresh connection and editor info pick up any input type or options changed on editText
        // since the last start.
        im.restartInput(editText.onCreateInputConnection(ei), ei);
        idle();
    }

    /**
     * The view of this word in the suggestion strip.
     */
    TextView word(String word) {
        CandidateView strip = strip();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView view = (TextView) strip.getChildAt(i);
            // Returns the first view whose text equals the word. If none matches, the
            // AssertionError below lists the strip's suggestions.
            if (view.getText().toString().equals(word)) return view;
        }
        throw new AssertionError("no " + word + " in the strip " + strip.getSuggestions());
    }

    String text() {
        return editText.getText().toString();
    }

    List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) labels.add(String.valueOf(key.label));
        return labels;
    }

    String label() {
        return ((TextView) ime.getWindow().findViewById(R.id.input_language_text)).getText().toString();
    }

    CandidateView strip() {
        return ReflectionHelpers.getField(ime, "mCandidateView");
    }
}
