/*
 * Reports the loader this build targets; getCurrentTarget returns the fixed string neoforge.
 */
package architectury_inject_toucanLib_common_c15f4d3152794febb078783662170e9f_239e04a81e9ffda15c50c576caf75c87af228f27cb1c1b93151dde2112672164toucanlib050devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
