package unnamed;

/**
 * Stand-in for the app's hidden string table: it decodes nothing and gives a key made from the
 * number alone, different for each number.
 */
public class _u6e8u6e6u6e4 {
    public static String _۟ۦۥ(int n) {
        return "s" + n;
    }
}
