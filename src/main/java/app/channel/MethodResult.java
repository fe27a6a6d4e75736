/*
 * Reply target for a call: either one success value, or an error code, message and details.
 */
package app.channel;

public interface MethodResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
