package com.quavino.fastkeypad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

/**
 * Plays the Android host for LatinIME under Robolectric: an editor with focus, the service
 * bound to it with its window shown, key touches on the keyboard view, and the editor's
 * selection updates relayed to the service.
 */
class KeyboardHost {

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final EditText editText = new EditText(activity) {
        @Override
        public void onCommitCompletion(CompletionInfo completion) {
            // An auto-complete field puts the picked completion in.
            setText(completion.getText());
        }
    };
    final ServiceController<LatinIME> controller = Robolectric.buildService(LatinIME.class);
    final LatinIME ime = controller.create().get();
    final InputConnection ic;
    private int oldStart, oldEnd;

    KeyboardHost(int inputType) {
        editText.setInputType(inputType);
        activity.setContentView(editText);
        editText.requestFocus();
        IBinder token = new Binder();
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, token));
        ReflectionHelpers.setField(ime, "mToken", token);
        EditorInfo ei = new EditorInfo();
        ic = editText.onCreateInputConnection(ei);
        InputMethod im = ime.onCreateInputMethodInterface();
        im.bindInput(new InputBinding(ic, null, 0, 0));
        im.startInput(ic, ei);
        ime.showWindow(true);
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
        List<Keyboard.Key> keys = keyboardView().getKeyboard().getKeys();
        for (int pass = 0; pass < 2; pass++) {
            for (Keyboard.Key key : keys) {
                if (name.equals(pass == 0 ? String.valueOf(key.label) : String.valueOf(key.codes[0]))) {
                    touch(key.x + key.width / 2f, key.y + key.height / 2f, key.x + key.width / 2f, 0);
                    return;
                }
            }
        }
        throw new AssertionError("no key " + name + " on the layout shown");
    }

    void type(String... names) {
        for (String name : names) press(name);
    }

    /**
     * A finger down at (x, y) and up at (toX, y) after the given milliseconds.
     */
    void touch(float x, float y, float toX, int millis) {
        LatinKeyboardView view = keyboardView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (millis > 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.max(millis, 50), MotionEvent.ACTION_UP, toX, y, 0));
        idle();
        relay();
    }

    /**
     * Tells the service of the editor's selection and composing span, as the editor does.
     */
    void relay() {
        Editable text = editText.getText();
        int start = Selection.getSelectionStart(text), end = Selection.getSelectionEnd(text);
        ime.onUpdateSelection(oldStart, oldEnd, start, end,
                BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text));
        oldStart = start;
        oldEnd = end;
    }

    String text() {
        return editText.getText().toString();
    }

    String label() {
        return ((TextView) ime.getWindow().findViewById(R.id.input_language_text)).getText().toString();
    }

    CandidateView strip() {
        return ReflectionHelpers.getField(ime, "mCandidateView");
    }
}
