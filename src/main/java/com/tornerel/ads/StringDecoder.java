/*
 * Stand-in for the SDK's hidden-string decoder: the strings handed to it are hidden in this
 * source (each is ""), so decode hands back the text it is given.
 */
package com.tornerel.ads;

public class StringDecoder {
    /**
     * Returns the argument itself, so null stays null and no text is ever changed.
     */
    public static String decode(String text) {
        return text;
    }
}
