/*
 * Builds, once per process, a Chinese-character-to-pinyin table using ICU. The Han block is sorted
 * in Chinese collation order, and each character where the transliterated pinyin moves to a later
 * spelling is kept as a boundary. BOUNDARY_CHARS and PINYIN_TABLE are parallel: entry i holds a
 * boundary character and its upper-case ASCII pinyin. getInstance builds the tables on its first
 * call under a lock, and supported records whether the build produced any entries.
 */
package util;

import android.icu.text.CollationKey;
import android.icu.text.Collator;
import android.icu.text.Transliterator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

// Hanzi-to-pinyin table: chars in Chinese collation order where the pinyin changes, with that pinyin (built from ICU).
public class PinyinConverter {

    public static final Collator COLLATOR = Collator.getInstance(Locale.CHINA).freeze();

    /**
     * Empty until the first getInstance call fills it; always the same length as PINYIN_TABLE.
     */
    public static char[] BOUNDARY_CHARS = new char[0];

    public static byte[][] PINYIN_TABLE = new byte[0][];

    private static PinyinConverter instance;

    public final boolean supported;

    public static class Token {
        public int type;
        public String source;
        public String target;
    }

    private PinyinConverter(boolean supported) {
        this.supported = supported;
    }

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter(buildTables());
        }
        return instance;
    }

    /**
     * Adds the builder's text as a token of the given type, with source and target both set to
     * that text, then clears the builder for the next token.
     */
    public void addToken(StringBuilder sb, ArrayList<Token> tokens, int tokenType) {
        String text = sb.toString();
        Token token = new Token();
        token.type = tokenType;
        token.source = text;
        token.target = text;
        tokens.add(token);
        sb.setLength(0);
    }

    private static boolean buildTables() {
        try {
            Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
            List<CollationKey> keys = new ArrayList<>();
            // Scans code points 0x4E00 to 0x9FFF and keeps only characters that collate at or
            // after a fixed starting character, so characters sorting before it never become
            // boundaries.
            for (int ch = 0x4E00; ch <= 0x9FFF; ch++) {
                String text = String.valueOf((char) ch);
                if (COLLATOR.compare(text, "\u963f") >= 0) {
                    keys.add(COLLATOR.getCollationKey(text));
                }
            }
            CollationKey[] sorted = keys.toArray(new CollationKey[0]);
            // Sorting the collation keys puts the characters in the China locale's collation
            // order.
            Arrays.sort(sorted);
            StringBuilder chars = new StringBuilder();
            List<byte[]> rows = new ArrayList<>();
            String last = "";
            for (CollationKey key : sorted) {
                String pinyin = toPinyin.transliterate(key.getSourceString());
                // A row is added only when the pinyin is plain letters and sorts after the last
                // kept spelling. For example, a run A, A, AI keeps the first A character and the
                // AI character, and anything that falls back to an earlier spelling is skipped.
                if (pinyin.matches("[A-Z]+") && pinyin.compareTo(last) > 0) {
                    chars.append(key.getSourceString());
                    rows.add(pinyin.getBytes(StandardCharsets.US_ASCII));
                    last = pinyin;
                }
            }
            BOUNDARY_CHARS = chars.toString().toCharArray();
            PINYIN_TABLE = rows.toArray(new byte[0][]);
            // Returns false for an empty table or for any runtime failure from ICU, and supported
            // then becomes false.
            return BOUNDARY_CHARS.length > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
