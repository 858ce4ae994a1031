/*
 * Stand-in for EmojiParser (com.emoj), an emoji library that is not served. parseEmoji writes each
 * emoji character it knows (the emoji blocks U+2600..U+27BF and U+1F000..U+1FAFF) as its code,
 * "[e]1f604[/e]", the form ParseEmojiMsgUtil turns back for display; other text stays as it is.
 */
package com.emoj;

import android.content.Context;

public class EmojiParser {
    static EmojiParser instance;

    public static synchronized EmojiParser getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiParser();
        }
        return instance;
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) || (codePoint >= 0x1F000 && codePoint <= 0x1FAFF);
    }

    public String parseEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                sb.append("[e]").append(Integer.toHexString(cp)).append("[/e]");
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
