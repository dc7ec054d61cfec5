/*
 * Holds the app's custom permission names as string constants in a nested class.
 */
package com.belvabex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belvabex.permission.C2D_MESSAGE";

        public static final String MIPUSH_RECEIVE="com.belvabex.permission.MIPUSH_RECEIVE";
    }
}
