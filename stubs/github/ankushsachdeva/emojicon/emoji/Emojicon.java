/*
 * Keeps only the string; the library's Emojicon also has codepoint factory methods.
 */
package github.ankushsachdeva.emojicon.emoji;

/**
 * Stand-in for the emoji library (not served here): one emoji.
 */
public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
