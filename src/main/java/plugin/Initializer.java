/*
 * Setup hook that receives a non-null Android Context.
 */
package plugin;

import android.content.Context;
import android.support.annotation.NonNull;

public interface Initializer {

    void init(@NonNull Context context);
}
