/*
 * Narrows getKeyboard to LatinKeyboard. The cast throws ClassCastException if any other kind of
 * Keyboard has been set on the view.
 */
package com.quavino.fastkeypad;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LatinKeyboard getKeyboard() {
        return (LatinKeyboard) super.getKeyboard();
    }
}
