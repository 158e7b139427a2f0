/*
 * Shows the given words as a row of tappable text views and sends taps and long presses back to
 * the service. setService must come before any tap, because both listeners call mService.
 * setSuggestions rebuilds the whole row each time and keeps its own copy of the list.
 * getSuggestions returns that copy, and clear empties it.
 */
package com.quavino.fastkeypad;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion strip: a tap on a word picks it, a long press offers to remove it.
 */
public class CandidateView extends LinearLayout {

    private LatinIME mService;
    private List<String> mSuggestions = new ArrayList<>();

    public CandidateView(Context context) {
        super(context);
    }

    public void setService(LatinIME listener) {
        mService = listener;
    }

    public void setSuggestions(List<String> suggestions, String[][] words, String typedWord,
                               boolean completions, boolean typedWordValid) {
        // Copying means a later change to the caller's list leaves the strip as it was. Null gives
        // an empty strip.
        mSuggestions = suggestions == null ? new ArrayList<>() : new ArrayList<>(suggestions);
        removeAllViews();
        for (int i = 0; i < mSuggestions.size(); i++) {
            final int index = i;
            final TextView word = new TextView(getContext());
            word.setText(mSuggestions.get(i));
            word.setTextColor(0xFFFFFFFF);
            word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            word.setGravity(Gravity.CENTER);
            word.setPadding(24, 0, 24, 0);
            // A tap passes the view's position in the row, so index 0 is the leftmost word.
            word.setOnClickListener(v -> mService.pickSuggestionManually(index));
            // The long-press listener returns the boolean from removeWordFromDictionary, so true
            // consumes the press.
            word.setOnLongClickListener(v -> mService.removeWordFromDictionary(word.getText().toString()));
            addView(word, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public List<String> getSuggestions() {
        return mSuggestions;
    }

    public void clear() {
        setSuggestions(null, null, "", false, false);
    }
}
