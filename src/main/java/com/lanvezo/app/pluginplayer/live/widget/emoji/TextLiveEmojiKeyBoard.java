/*
 * Builds the chat input bar from view_emoji_keyboard and wires its controls: the switch reports to
 * a ViewOnclickListener, send hands the trimmed text to an IEmojiKeyBoardListener, and the emoji
 * button toggles a GridView of EmojiHelper.EMOJI_MAP's keys. The face panel and the soft keyboard
 * take turns: opening the panel hides the keyboard, and showKeybordView, given the keyboard's
 * height, hides the panel and grows the spacer view beneath the bar. Each handler checks its
 * listener for null when it fires, so the listeners may be set at any time.
 */
package com.lanvezo.app.pluginplayer.live.widget.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar of the live chats: "only the host" switch, the message field, the emoji button
 * and send; under it the emoji panel (a tap puts the emoji's key in the field, shown as its
 * picture) and room for the soft keyboard. The tip view covers the bar while sending is closed.
 */
public class TextLiveEmojiKeyBoard extends LinearLayout {
    private final EditText input;
    private final ImageView emojiButton;
    private final GridView facePanel;
    private final View keyboardSpace;
    private final TextView tipView;
    /**
     * Keys behind the grid's positions, refilled from EMOJI_MAP each time the panel opens, so a
     * tapped position indexes the same list the adapter was built on.
     */
    private final List<String> keys = new ArrayList<String>();
    private IEmojiKeyBoardListener keyBoardListener;
    private ViewOnclickListener viewOnclickListener;

    public interface IEmojiKeyBoardListener {
        void onSend(String msg);
    }

    public interface ViewOnclickListener {
        void justSeeManager();

        void seeAllUser();
    }

    public TextLiveEmojiKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_emoji_keyboard, this);
        input = (EditText) findViewById(R.id.emoji_input);
        emojiButton = (ImageView) findViewById(R.id.emoji_btn_face);
        facePanel = (GridView) findViewById(R.id.emoji_face_panel);
        keyboardSpace = findViewById(R.id.emoji_keyboard_space);
        tipView = (TextView) findViewById(R.id.emoji_tip);
        ((CheckBox) findViewById(R.id.emoji_just_manager)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A switch flipped before any listener is set only changes the box; the choice is
                // not replayed later.
                if (viewOnclickListener == null) {
                    return;
                }
                if (isChecked) {
                    viewOnclickListener.justSeeManager();
                } else {
                    viewOnclickListener.seeAllUser();
                }
            }
        });
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility alone is the state: a visible panel means this tap closes it,
                // otherwise the keyboard is hidden first so the two never share the room.
                if (facePanel.getVisibility() == VISIBLE) {
                    hideFaceLayout();
                } else {
                    hideKeyborad();
                    showFaceLayout();
                }
                // Runs after the toggle so the icon follows the new visibility.
                changeInputType();
            }
        });
        findViewById(R.id.emoji_btn_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input still reaches the listener as an empty string, and the field is
                // cleared whether or not a listener exists.
                String msg = input.getText().toString().trim();
                if (keyBoardListener != null) {
                    keyBoardListener.onSend(msg);
                }
                input.setText("");
            }
        });
        facePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Editable text = input.getText();
                // getSelectionStart gives -1 when the field has no cursor; clamping to 0 inserts
                // the key at the front then.
                int at = Math.max(0, input.getSelectionStart());
                text.insert(at, keys.get(position));
                // Rebuilding the whole text turns every key in it, old and new, into pictures;
                // setText drops the cursor, so the next line puts it right after the inserted key,
                // e.g. inserted at 3 with a key of length 4 it lands at 7.
                input.setText(EmojiHelper.getExpressionString(getContext(), text.toString()));
                input.setSelection(at + keys.get(position).length());
            }
        });
    }

    private void showFaceLayout() {
        keys.clear();
        keys.addAll(EmojiHelper.EMOJI_MAP.keySet());
        facePanel.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.view_emoji_item, keys) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // A recycled cell is reused only when it is an ImageView; this getView builds its
                // own views and never inflates view_emoji_item.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                view.setImageResource(EmojiHelper.EMOJI_MAP.get(keys.get(position)));
                view.setContentDescription(keys.get(position));
                return view;
            }
        });
        facePanel.setVisibility(VISIBLE);
    }

    public void setEmojiKeyBoardListener(IEmojiKeyBoardListener listener) {
        keyBoardListener = listener;
    }

    public void setViewOnclickListener(ViewOnclickListener listener) {
        viewOnclickListener = listener;
    }

    public void hideFaceLayout() {
        facePanel.setVisibility(GONE);
    }

    public void hideKeyborad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /** The emoji button shows what a tap on it opens: the emoji panel, or the keyboard again. */
    public void changeInputType() {
        emojiButton.setImageResource(facePanel.getVisibility() == VISIBLE ? R.drawable.live_chat_keyboard : R.drawable.live_chat_face);
    }

    public TextView getTipView() {
        return tipView;
    }

    /** Keeps the bar above the soft keyboard, which is height pixels tall. */
    public void showKeybordView(int height) {
        // Hiding the panel here keeps it from stacking under the bar together with the keyboard
        // space.
        hideFaceLayout();
        setKeyboardSpace(height);
    }

    public void hideKeybordView() {
        setKeyboardSpace(0);
    }

    /** Lays out again only when the room changes (the callers ask on every layout). */
    private void setKeyboardSpace(int height) {
        if (keyboardSpace.getLayoutParams().height != height) {
            // Changing the live params object takes effect only through the requestLayout that
            // follows.
            keyboardSpace.getLayoutParams().height = height;
            keyboardSpace.requestLayout();
        }
    }
}
