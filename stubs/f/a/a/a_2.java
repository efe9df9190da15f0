// Stand-in for the app's hidden-string lookup f.a.a.a_2: decodes nothing; each id gives a token,
// its decimal text, the same on every call, so different ids stay different keys.
package f.a.a;

public final class a_2 {

    private a_2() {
    }

    public static String a(long id) {
        return String.valueOf(id);
    }
}
