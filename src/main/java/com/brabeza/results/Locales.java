package com.brabeza.results;

import java.util.Locale;

/**
 * The locales the program knows: the languages it has help and texts for, and the ones whose scripts need their own
 * fonts. Their language codes are not in this source, so each one stands for the machine's own locale here:
 * choosing one (as the start does) keeps the locale the machine has.
 */
public class Locales {

    /**
     * Each constant is read once, when the class loads, so a later change of the default locale
     * does not reach them.
     */
    public static final Locale LANGUAGE_ONE = Locale.getDefault();
    /**
     * All the constants hold the same locale, so they are equal to one another and a comparison
     * between two of them never tells them apart.
     */
    public static final Locale LANGUAGE_ONE_VARIANT = Locale.getDefault();
    public static final Locale LANGUAGE_ONE_REGION = Locale.getDefault();
    public static final Locale LANGUAGE_TWO = Locale.getDefault();
    public static final Locale LANGUAGE_TWO_VARIANT = Locale.getDefault();
    public static final Locale LANGUAGE_THREE = Locale.getDefault();

    /**
     * The font locales equal the language locales too, so a check for a font script matches every
     * language constant.
     */
    public static final Locale FONT_SCRIPT_ONE = Locale.getDefault();
    public static final Locale FONT_SCRIPT_ONE_VARIANT = Locale.getDefault();
    public static final Locale FONT_SCRIPT_TWO = Locale.getDefault();
    public static final Locale FONT_SCRIPT_TWO_VARIANT = Locale.getDefault();
    public static final Locale FONT_SCRIPT_TWO_REGION = Locale.getDefault();
    public static final Locale FONT_SCRIPT_THREE = Locale.getDefault();
    public static final Locale FONT_SCRIPT_THREE_VARIANT = Locale.getDefault();
    public static final Locale FONT_SCRIPT_FOUR = Locale.getDefault();
    public static final Locale FONT_SCRIPT_FOUR_VARIANT = Locale.getDefault();

    /** The locale whose texts are stored in a legacy encoding (StringDecoder re-reads them). */
    public static final Locale legacyLocale = Locale.getDefault();
}
