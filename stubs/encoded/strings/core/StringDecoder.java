// Stand-in for the app's hidden-string lookup encoded.strings.core.StringDecoder: decodes
// nothing; each id gives a token, its decimal text, the same on every call, so different ids stay
// different keys.
package encoded.strings.core;

public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(long id) {
        return String.valueOf(id);
    }
}
