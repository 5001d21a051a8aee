/*
 * Callback contract for a plain completion call and an integer acknowledgement.
 */
package helper;

public interface MethodCallBack {
    void callbackCall();
    void acknowledgementCallback(int ak);

}
