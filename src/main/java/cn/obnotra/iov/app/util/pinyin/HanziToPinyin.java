/*
 * Splits text into tokens by walking it one char at a time. Consecutive ASCII letters and digits,
 * or consecutive other non-Chinese chars, are gathered into a run. Each Chinese char flushes the
 * run and becomes its own token. Pinyin for that char comes from one shared ICU transliterator. It
 * is created only on API 29 and later, and otherwise null, so toPinyin returns null and the char
 * becomes an UNKNOWN token.
 */
package cn.obnotra.iov.app.util.pinyin;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits text into tokens: runs of Latin letters and digits, single Chinese characters with their
 * pinyin (upper case, without tones), and other text. Pinyin comes from the platform's ICU
 * transliterator (Android 10 and later); before that Chinese characters stay UNKNOWN tokens.
 */
public class HanziToPinyin {

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        /**
         * LATIN, PINYIN or UNKNOWN
         */
        public int type;
        /**
         * The original text of the token.
         */
        public String source;
        /**
         * Pinyin for PINYIN tokens, else the source.
         */
        public String target;

        public Token() {
        }

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static HanziToPinyin sInstance;
    /**
     * Typed as Object and cast only inside toPinyin after a null check; it stays null below API 29
     * or when creation failed.
     */
    private Object mTransliterator;

    private HanziToPinyin() {
        if (Build.VERSION.SDK_INT >= 29) {
            mTransliterator = createTransliterator();
        }
    }

    @TargetApi(29)
    private static Object createTransliterator() {
        try {
            // The chain converts Han to Latin using name readings, strips accents to ASCII, then
            // upper-cases; a RuntimeException leaves pinyin unavailable.
            return android.icu.text.Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Synchronized lazy creation, so the transliterator is built once per process.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    @TargetApi(29)
    private String toPinyin(String han) {
        if (mTransliterator == null) {
            return null;
        }
        String result = ((android.icu.text.Transliterator) mTransliterator).transliterate(han);
        // A result equal to the input means the char was not converted, and null marks it UNKNOWN.
        return result == null || result.equals(han) ? null : result.trim().toUpperCase(Locale.ENGLISH);
    }

    private static boolean isHan(char c) {
        // Only the basic CJK Unified Ideographs block counts; chars from other blocks, including
        // each half of a surrogate pair, go into runs as other text.
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    private static boolean isLatin(char c) {
        // ASCII letters and digits only; accented letters such as 'é' become UNKNOWN.
        return c < 0x80 && Character.isLetterOrDigit(c);
    }

    /**
     * @return the tokens of input in order; empty for null or empty input
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        // The initial type has no effect, because the run is empty until the first non-Chinese
        // char sets it.
        int runType = Token.UNKNOWN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isHan(c)) {
                // A Chinese char ends the current run first, so tokens keep the input order.
                flush(tokens, run, runType);
                String source = String.valueOf(c);
                String pinyin = toPinyin(source);
                tokens.add(pinyin == null ? new Token(Token.UNKNOWN, source, source)
                        : new Token(Token.PINYIN, source, pinyin));
            } else {
                int type = isLatin(c) ? Token.LATIN : Token.UNKNOWN;
                // A type change flushes the run. For "ab12 c" followed by a Chinese char, the
                // tokens are "ab12" LATIN, " " UNKNOWN, "c" LATIN, then the Chinese char.
                if (run.length() > 0 && type != runType) {
                    flush(tokens, run, runType);
                }
                runType = type;
                run.append(c);
            }
        }
        // Emits a trailing run that no Chinese char or type change has flushed.
        flush(tokens, run, runType);
        return tokens;
    }

    private static void flush(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String text = run.toString();
            tokens.add(new Token(type, text, text));
            // Cleared so the same builder collects the next run.
            run.setLength(0);
        }
    }
}
