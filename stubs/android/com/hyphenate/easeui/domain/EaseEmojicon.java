// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.domain) EaseEmojicon: one emoji, by its text code.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
    public enum Type {
        /** A small emoji that goes into the text. */
        NORMAL,
        /** A big picture sent on its own. */
        BIG_EXPRESSION
    }

    private final String emojiText;
    private final String emoji;
    private final Type type;

    /** The code kept in texts, e.g. "[):]", and the Unicode emoji shown for it. */
    public EaseEmojicon(String emojiText, String emoji, Type type) {
        this.emojiText = emojiText;
        this.emoji = emoji;
        this.type = type;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public String getEmoji() {
        return emoji;
    }

    public Type getType() {
        return type;
    }
}
