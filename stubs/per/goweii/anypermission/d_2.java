// Small working replacement for AnyPermission's result listener, under its shrunk name:
// onSuccess when every permission is granted, a() when one is not.
package per.goweii.anypermission;

public interface d_2 {

    void onSuccess();

    void a();
}
