/*
 * Extends the platform keyboard so that it can relabel its Enter key for the editor's action. The
 * constructor finds the key and remembers the label the layout gave it, so that the default can be
 * restored later.
 */
package com.quavino.fastkeypad;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class LatinKeyboard extends Keyboard {

    private Key mEnterKey;
    private CharSequence mEnterLabel;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
        for (Key key : getKeys()) {
            // If the layout has several keys with code '\n', the last one found is the one
            // relabelled. If it has none, setImeOptions does nothing.
            if (key.codes[0] == '\n') {
                mEnterKey = key;
                mEnterLabel = key.label;
            }
        }
    }

    /**
     * The Enter key shows the editor's action: go, next, search or send; otherwise the return key.
     */
    void setImeOptions(Resources res, int options) {
        if (mEnterKey == null) {
            return;
        }
        // The no-enter-action flag stays in the mask so that it makes the value match no case.
        // SEND (4) alone gives Send, but SEND with IME_FLAG_NO_ENTER_ACTION (0x40000000) masks to
        // 0x40000004 and falls to default.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.label = res.getText(R.string.label_search_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.label = res.getText(R.string.label_send_key);
                break;
            default:
                // Puts back the layout's own label, undoing any action label set earlier.
                mEnterKey.label = mEnterLabel;
                break;
        }
    }
}
