/*
 * Holds the name of a maps-receive permission as a string constant.
 */
package ir.obvevik.rahian;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.example.googlemap.permission.MAPS_RECEIVE";
    }
}
