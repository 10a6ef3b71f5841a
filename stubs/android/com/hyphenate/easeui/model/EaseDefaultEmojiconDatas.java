// Stand-in for the Hyphenate EaseUI kit (com.hyphenate.easeui.model) EaseDefaultEmojiconDatas: the default emoji set.
package com.hyphenate.easeui.model;

import com.hyphenate.easeui.domain.EaseEmojicon;

public class EaseDefaultEmojiconDatas {
    // Text code, then the Unicode emoji shown for it.
    private static final String[][] EMOJIS = {
            {"[):]", "😊"}, {"[:D]", "😃"}, {"[;)]", "😉"}, {"[:-o]", "😮"}, {"[:p]", "😋"},
            {"[(H)]", "😎"}, {"[:@]", "😡"}, {"[:s]", "😖"}, {"[:$]", "😳"}, {"[:(]", "😞"},
            {"[:'(]", "😭"}, {"[:|]", "😐"}, {"[(a)]", "😇"}, {"[8o|]", "😬"}, {"[+o(]", "😱"},
            {"[|-)]", "😴"}, {"[*-)]", "😕"}, {"[:-#]", "😷"}, {"[^o)]", "😏"}, {"[(k)]", "😘"},
            {"[(|)]", "💖"}, {"[(u)]", "💔"}, {"[(F)]", "🌹"}, {"[(D)]", "👍"}};

    private static final EaseEmojicon[] DATA = new EaseEmojicon[EMOJIS.length];

    static {
        for (int i = 0; i < EMOJIS.length; i++) {
            DATA[i] = new EaseEmojicon(EMOJIS[i][0], EMOJIS[i][1], EaseEmojicon.Type.NORMAL);
        }
    }

    public static EaseEmojicon[] getData() {
        return DATA;
    }
}
