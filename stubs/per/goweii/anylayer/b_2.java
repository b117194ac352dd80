// Small working replacement for AnyLayer's dialog layer, under its shrunk name (no registry serves
// it so): it shows a layout over the activity on the given backdrop colour, binds its data and
// wires click ids; a click closes the layer and calls its listener.
package per.goweii.anylayer;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Settings only take effect at L, which builds a new full-screen Dialog rather than AnyLayer's
 * view added to the activity window; each wired click dismisses that dialog first, then calls its
 * listener, and the bind listener runs before show.
 */
public class b_2 {

    private final Activity activity;
    private int layoutId;
    private int backgroundColorRes;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnBack = true;
    private n bindListener;
    private final SparseArray<o> clickListeners = new SparseArray<>();
    private Dialog dialog;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 Y(Activity activity) {
        return new b_2(activity);
    }

    public void z(int layoutId) {
        this.layoutId = layoutId;
    }

    public void v(int colorRes) {
        this.backgroundColorRes = colorRes;
    }

    public void y(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
    }

    public void x(boolean cancelable) {
        this.cancelableOnBack = cancelable;
    }

    public void w(n listener) {
        this.bindListener = listener;
    }

    public void I(o listener, int... ids) {
        for (int id : ids) {
            clickListeners.put(id, listener);
        }
    }

    public View D(int id) {
        return dialog.findViewById(id);
    }

    public void L() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (backgroundColorRes != 0) {
            window.setBackgroundDrawableResource(backgroundColorRes);
        }
        dialog.setCancelable(cancelableOnBack);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        for (int i = 0; i < clickListeners.size(); i++) {
            final o listener = clickListeners.valueAt(i);
            dialog.findViewById(clickListeners.keyAt(i)).setOnClickListener(v -> {
                dialog.dismiss();
                listener.a(this, v);
            });
        }
        if (bindListener != null) {
            bindListener.a(this);
        }
        dialog.show();
    }

    public interface n {
        void a(b_2 layer);
    }

    public interface o {
        void a(b_2 layer, View v);
    }
}
