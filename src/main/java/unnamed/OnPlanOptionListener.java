/*
 * Callbacks from the plan option sheet, made after it has been dismissed.
 */
package unnamed;

public interface OnPlanOptionListener {

    void onDelete();

    void onEdit();
}
