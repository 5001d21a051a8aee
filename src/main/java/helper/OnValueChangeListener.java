/*
 * Callback that receives a changed value as a string.
 */
package helper;

public interface OnValueChangeListener {
    void onValueChanged(String value);
}
