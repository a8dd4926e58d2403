/*
 * One shared instance reads the lottery's auto-draw delay from preferences, giving 0 when unset.
 */
package unnamed;

/** The app's settings from the server, as last stored. */
public class AppConfigStore {

    public static final AppConfigStore config = new AppConfigStore();

    /** Seconds before the lottery draws by itself; 0 turns that off. */
    public Integer getAuto_jump_time() {
        return SpUtils.getInt("KEY_AUTO_JUMP_TIME", 0);
    }
}
