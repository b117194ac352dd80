// Small working replacement for AnyPermission's entry, under its shrunk name (no registry serves
// it so): it makes runtime requesters and names a permission by the system's label for it.
package per.goweii.anypermission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class a {

    private final Activity activity;

    private a(Activity activity) {
        this.activity = activity;
    }

    public static a c(Activity activity) {
        return new a(activity);
    }

    public e_2 b(int requestCode) {
        return new e_2(activity, requestCode);
    }

    public String a(String permission) {
        PackageManager pm = activity.getPackageManager();
        try {
            return pm.getPermissionInfo(permission, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
