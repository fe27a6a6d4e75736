/*
 * Tests whether a view meets a condition.
 */
package app.views;

import android.view.View;

public interface ViewPredicate {
    boolean matches(View view);
}
