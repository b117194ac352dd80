// Small working replacement for AnyPermission's runtime requester, under its shrunk name: each
// missing permission goes through the before-request hook and is then requested, through a
// headless fragment that receives the result; the listener hears success or failure.
package per.goweii.anypermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.LinkedList;

/**
 * Missing permissions are asked one at a time, each by a new headless fragment whose result is
 * ignored; only when the queue empties are all permissions rechecked, so a refusal reaches a() at
 * the end, while cancel reports a() at once and stops.
 */
public class e_2 {

    private final Activity activity;
    private final int requestCode;
    private String[] permissions = new String[0];
    private c_2<String> beforeRequest;
    private d_2 listener;
    private final LinkedList<String> pending = new LinkedList<>();

    e_2(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void q(String... permissions) {
        this.permissions = permissions;
    }

    public void l(c_2<String> beforeRequest) {
        this.beforeRequest = beforeRequest;
    }

    public void r(d_2 listener) {
        this.listener = listener;
        pending.clear();
        for (String permission : permissions) {
            if (!granted(permission)) {
                pending.add(permission);
            }
        }
        next();
    }

    /** An activity result for this requester's code goes on with the next permission. */
    public void j(int requestCode) {
        if (requestCode == this.requestCode) {
            next();
        }
    }

    private boolean granted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void next() {
        final String permission = pending.poll();
        if (permission == null) {
            for (String p : permissions) {
                if (!granted(p)) {
                    listener.a();
                    return;
                }
            }
            listener.onSuccess();
            return;
        }
        c_2.a decision = new c_2.a() {
            @Override
            public void execute() {
                ResultFragment fragment = new ResultFragment();
                fragment.requester = e_2.this;
                activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
                fragment.requestPermissions(new String[]{permission}, requestCode);
            }

            @Override
            public void cancel() {
                listener.a();
            }
        };
        if (beforeRequest != null) {
            beforeRequest.a(permission, decision);
        } else {
            decision.execute();
        }
    }

    public static class ResultFragment extends Fragment {
        e_2 requester;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (requester != null) {
                requester.next();
            }
        }
    }
}
