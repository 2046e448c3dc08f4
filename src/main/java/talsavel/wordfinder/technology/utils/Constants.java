/*
 * Static fields that the puzzle screen sets and the board reads, plus a store search address for
 * More apps. The board reads dimension and wordList once, when it is built, so both must be set
 * before that.
 */
package talsavel.wordfinder.technology.utils;

/**
 * State shared between the puzzle screen and its board, and the store link of More apps.
 */
public class Constants {

    /** Words found in the running puzzle; the board counts it up, the puzzle screen shows it. */
    public static int FOUND_COUNT = 0;
    /** Letters on each side of the board. */
    public static int dimension = 9;
    /** The running category's colour, in which found words are marked. */
    public static int selectedColor;
    /** The running category's words, which the board hides. */
    public static String[] wordList = new String[0];

    /**
     * Opened by the More apps button.
     */
    public static final String MORE_APP_LINK = "https://play.google.com/store/search?q=talsavel&c=apps";
}
