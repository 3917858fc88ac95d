package tv.nornevan;

/**
 * Ids of the bindable variables. The binding classes pass their ids as literals, and those came
 * from more than one build: "item" is 18 in the eMedia bindings but 1, 2, 6, 10, 11 or 14 in
 * others, which keep their own literals.
 */
public class BR {
    public static final int _all = 0;
    public static final int item = 18;
    public static final int listener = 8;
    public static final int itemListener = 8;
    public static final int url = 18;
    public static final int model = 18;
    public static final int epgListing = 18;
    public static final int program = 18;
    public static final int resultsVisible = 9;
    public static final int suggestion = 13;
    public static final int active = 15;
    public static final int snippet = 16;
}
