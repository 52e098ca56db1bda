// Stand-in for androidx.core's ContextCompat (its AAR can't be used here): only getColor, which
// asks the Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
