/*
 * Declares the permission name string constant for the app.free.quick_test package.
 */
package app.free.quick_test;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "app.free.quick_test.permission.C2D_MESSAGE";
    }
}
