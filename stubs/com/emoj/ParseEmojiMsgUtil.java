/*
 * Stand-in for ParseEmojiMsgUtil (com.emoj), an emoji library that is not served: it turns each
 * emoji code it knows, "[e]1f604[/e]", into the emoji character (the library drew a picture; the
 * stand-in ships none), and leaves unknown codes and other text as they are.
 */
package com.emoj;

import android.content.Context;
import android.text.SpannableString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseEmojiMsgUtil {
    static final Pattern CODE = Pattern.compile("\\[e\\]([0-9a-fA-F]{1,6})\\[/e\\]");

    public static SpannableString getExpressionString(Context context, String text) {
        if (text == null) {
            return new SpannableString("");
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            int cp = Integer.parseInt(m.group(1), 16);
            String replacement = EmojiParser.isEmoji(cp) ? new String(Character.toChars(cp)) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return new SpannableString(sb);
    }
}
