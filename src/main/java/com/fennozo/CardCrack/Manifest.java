/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.fennozo.CardCrack;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.fennozo.CardCrack.permission.C2D_MESSAGE";
    }
}
