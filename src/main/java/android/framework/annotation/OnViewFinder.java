/*
 * Lets a non-view host expose its root view for InjectFinder lookups.
 */
package android.framework.annotation;

import android.view.View;

public interface OnViewFinder {

    public View getView();

}
