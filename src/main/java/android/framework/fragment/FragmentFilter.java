/*
 * Predicate that SuperFragment.getFragments uses to choose which fragments to keep.
 */
package android.framework.fragment;

import android.support.v4.app.Fragment;

public interface FragmentFilter {

	boolean filter(Fragment fragment);
}
