/*
 * A test double for MethodResult that appends each success value, or each error as a code, message
 * and details list, to answers in call order.
 */
package app.channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class RecordingResult implements MethodResult {
    final List<Object> answers = new ArrayList<>();

    @Override
    public void success(Object result) {
        this.answers.add(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        this.answers.add(Arrays.asList(code, message, details));
    }
}
