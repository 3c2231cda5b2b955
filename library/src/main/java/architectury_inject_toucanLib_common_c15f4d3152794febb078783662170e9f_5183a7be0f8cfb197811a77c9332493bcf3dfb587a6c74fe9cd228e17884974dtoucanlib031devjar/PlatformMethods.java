/*
 * Reports which mod loader the shared code is running on, and here it always answers with the
 * fixed string "fabric".
 */
package architectury_inject_toucanLib_common_c15f4d3152794febb078783662170e9f_5183a7be0f8cfb197811a77c9332493bcf3dfb587a6c74fe9cd228e17884974dtoucanlib031devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
