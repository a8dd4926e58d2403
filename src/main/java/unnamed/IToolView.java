/*
 * View callbacks with empty defaults, so each implementer overrides only what it uses; the meaning
 * of what and the codes comes from the caller.
 */
package unnamed;

public interface IToolView<T> {

    default void showToast(String msg, int statusCode) {
    }

    default void renderItems(Object data, int displayType) {
    }

    default void showMessage(String message, int what) {
    }

    default void renderFeatures(Object data, int what) {
    }

    default void onSuccess(T bean, int what) {
    }

    default void onFail(String reason, int what) {
    }
}
