/*
 * Declares no members of its own and only extends C.
 */
package android.helper;

import android.framework.C;

public class HelperBase extends C {
}
