/*
 * Loads a word list once per process and answers prefix queries over it. The first getInstance
 * call reads its stream to the end and closes it. Every later call returns that same instance and
 * never reads the stream it is given. complete scans the whole list in file order.
 */
package com.quavino.fastkeypad;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled word list, one word a line, read once for the whole process.
 */
public class Dictionary {

    private static Dictionary sInstance;
    private final List<String> mWords = new ArrayList<>();

    private Dictionary(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped and surrounding whitespace is trimmed, so "  cat " is
                // stored as "cat".
                if (!line.trim().isEmpty()) mWords.add(line.trim());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized Dictionary getInstance(InputStream in) {
        if (sInstance == null) {
            sInstance = new Dictionary(in);
        }
        return sInstance;
    }

    /**
     * A new list of the words that start with prefix.
     */
    public List<String> complete(String prefix) {
        List<String> result = new ArrayList<>();
        for (String word : mWords) {
            // Matching is case-sensitive and keeps file order, and an empty prefix returns every
            // word.
            if (word.startsWith(prefix)) result.add(word);
        }
        return result;
    }
}
