/*
 * One fixed grid plus a backspace button, unlike the library's popup, which pages emoji by
 * category with a recents tab.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

/**
 * Stand-in for the emoji library (not served here): a popup over the keyboard holding a grid of
 * emoji and a backspace key.
 */
public class EmojiconsPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    static final String[] EMOJI = {"😀", "😂", "😍", "😊", "😢", "😎", "👍", "🙏", "❤", "🎉", "🌹", "🔥"};

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    private final View rootView;
    private boolean keyboardOpen;
    private EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
    private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
    private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        GridView grid = new GridView(context);
        grid.setNumColumns(6);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOJI));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (onEmojiconClickedListener != null) {
                onEmojiconClickedListener.onEmojiconClicked(new Emojicon(EMOJI[position]));
            }
        });
        Button backspace = new Button(context);
        backspace.setText("⌫");
        // Fires once per click; the library's backspace repeats while held.
        backspace.setOnClickListener(v -> {
            if (onEmojiconBackspaceClickedListener != null) {
                onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFF212121);
        layout.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(backspace);
        setContentView(layout);
    }

    /**
     * Keeps the popup the keyboard's size, and tells the listener when the keyboard opens or closes.
     */
    public void setSizeForSoftKeyboard() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Judges the keyboard open from the root view being shown with nonzero height, where the
        // library compares the visible display frame with the screen height.
        boolean open = rootView.isShown() && rootView.getHeight() > 0;
        if (open) {
            setSize(LinearLayout.LayoutParams.MATCH_PARENT, rootView.getHeight());
        }
        if (open != keyboardOpen) {
            keyboardOpen = open;
            if (onSoftKeyboardOpenCloseListener != null) {
                if (open) onSoftKeyboardOpenCloseListener.onKeyboardOpen(rootView.getHeight());
                else onSoftKeyboardOpenCloseListener.onKeyboardClose();
            }
        }
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void showAtBottom() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        onEmojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        onSoftKeyboardOpenCloseListener = listener;
    }
}
