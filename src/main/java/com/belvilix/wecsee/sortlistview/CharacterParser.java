package com.belvilix.wecsee.sortlistview;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin, for sorting country names by initial.
 */
public class CharacterParser {
    private static CharacterParser characterParser;
    /**
     * Han-Latin gives toned syllables separated by spaces, and Latin-ASCII strips the tone marks.
     * android.icu needs API 24.
     */
    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * The pinyin of every Chinese character of chs, without tones or spaces, in lower case, for
     * example "中国" gives "zhongguo"; other characters stay as they are.
     */
    public String getSelling(String chs) {
        // toLowerCase follows the default locale.
        return toPinyin.transliterate(chs).replace(" ", "").toLowerCase();
    }
}
