// Stand-in for the toast helper app.toast.util.ToastUtil (not served): makes a plain Toast and
// leaves showing it to the caller.
package app.toast.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static Toast makeToast(Context context, String message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
