/*
 * Two decimals in the default locale, e.g. 3.456 gives "3.46".
 */
package unnamed;

public class FormatUtils {

    public static String formatKilometre(double kilometre) {
        return String.format("%.2f", kilometre);
    }
}
