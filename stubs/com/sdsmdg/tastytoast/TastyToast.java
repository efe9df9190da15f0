// Stand-in for the TastyToast library (com.sdsmdg.tastytoast, not served): shows a plain Toast;
// the type only chose the library's styling, so it is not used.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public final class TastyToast {

    private TastyToast() {
    }

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
