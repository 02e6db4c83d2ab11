// Stand-in for the emojicon library (not served here): a popup over the root view with a row of a
// backspace and a cancel view above an EmojiconGridView; the theme number picks its background.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EmojiconsPopup extends PopupWindow {
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    /** The view that closes the popup: its user sets its click listener. */
    public static View cancel_pop;

    final View rootView;
    final EmojiconGridView emojiconGridView;
    OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;

    public EmojiconsPopup(View rootView, Context context, int theme) {
        super(context);
        this.rootView = rootView;
        TextView backspace = label(context, "⌫");
        backspace.setOnClickListener(v -> onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v));
        cancel_pop = label(context, "✕");
        LinearLayout bar = new LinearLayout(context);
        bar.addView(backspace);
        bar.addView(cancel_pop);
        emojiconGridView = new EmojiconGridView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.HSVToColor(new float[]{theme * 36, 0.3f, 0.9f}));
        content.addView(bar);
        content.addView(emojiconGridView);
        setContentView(content);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(24);
        view.setPadding(24, 8, 24, 8);
        return view;
    }

    public void showAtBottom() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        emojiconGridView.onEmojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        onEmojiconBackspaceClickedListener = listener;
    }

    /** This popup does not watch a soft keyboard, so the listener is never called. */
    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
    }
}
