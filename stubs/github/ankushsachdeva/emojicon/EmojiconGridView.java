// Stand-in for the emojicon library (not served here): a grid of the emoji U+1F600 to U+1F64F;
// a tap hands the tapped one to the listener.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    OnEmojiconClickedListener onEmojiconClickedListener;

    public EmojiconGridView(Context context) {
        super(context);
        final Emojicon[] emojicons = new Emojicon[80];
        for (int i = 0; i < emojicons.length; i++) {
            emojicons[i] = new Emojicon(new String(Character.toChars(0x1F600 + i)));
        }
        setNumColumns(8);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_gallery_item, emojicons));
        setOnItemClickListener((parent, view, position, id) ->
                onEmojiconClickedListener.onEmojiconClicked(emojicons[position]));
    }
}
