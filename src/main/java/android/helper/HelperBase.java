package android.helper;

import android.framework.C;

public final class HelperBase extends C {
}
