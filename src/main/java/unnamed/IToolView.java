package unnamed;

public interface IToolView {

    default void showToast(String msg, int statusCode) {
    }

    default void renderItems(Object item, int displayType) {
    }

    default void showMessage(String message, int what) {
    }

    default void renderFeatures(Object data, int what) {
    }
}
