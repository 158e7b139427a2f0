/*
 * Only the click listener here; the library's class also builds the grid.
 */
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emoji library (not served here): the listener of the popup's emoji grid.
 */
public class EmojiconGridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
