// Small working replacement for AnyPermission's before-request hook, under its shrunk name: it is
// asked before each permission is requested, and goes on or stops through the decision.
package per.goweii.anypermission;

public interface c_2<T> {

    void a(T data, a decision);

    interface a {
        void execute();

        void cancel();
    }
}
