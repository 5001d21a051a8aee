package helper;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

/**
 * Form checks. Each shows its message on the field when the check fails and clears it when it
 * passes, so a later passing check removes the error an earlier one left.
 */
public class Validation {

    public static boolean hasText(EditText editText, String errorMsg) {
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(errorMsg);
            return false;
        }
        editText.setError(null);
        return true;
    }

    public static boolean charectorRestriction(EditText editText, TextInputLayout textInputLayout, String errorMsg, int length) {
        if (editText.getText().toString().trim().length() != length) {
            textInputLayout.setError(errorMsg);
            return false;
        }
        textInputLayout.setError(null);
        return true;
    }
}
