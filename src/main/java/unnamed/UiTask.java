/*
 * A no-argument task that TaskUtils runs on the main thread.
 */
package unnamed;

public interface UiTask {
    void run();
}
