package android.framework.fragment;

import android.framework.context.SuperActivity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 可附加到容器视图中的Fragment：add把它放进活动的容器视图，containerViewId记下该容器，
 * 由它附加的Fragment也放进同一个容器。
 */
public class AttachFragment extends SuperFragment {

	/** the container view this fragment was added to */
	protected int containerViewId;
	/** added to its container by another fragment */
	protected boolean attachToContainerView;
	/** the fragment that added this one */
	protected Fragment createdByFragment;

	public AttachFragment() {
		super();
	}

	public AttachFragment(Bundle bundle) {
		super(bundle);
	}

	/**
	 * Adds this fragment into the activity's container view under the tag.
	 *
	 * @return false when there is no activity or container
	 */
	public boolean add(SuperActivity activity, int containerViewId, String tag, boolean addToBackStack) {
		// With no activity, no manager or a container id of 0, nothing is committed and
		// containerViewId is left unchanged.
		FragmentManager manager = activity == null ? null : activity.iSupportFragmentManager();
		if (manager == null || containerViewId == 0) {
			return false;
		}
		// Recorded before the commit so that fragments this one attaches go into the same
		// container.
		this.containerViewId = containerViewId;
		FragmentTransaction transaction = manager.beginTransaction().add(containerViewId, this, tag);
		if (addToBackStack) {
			// The tag also serves as the name of the back-stack entry.
			transaction.addToBackStack(tag);
		}
		// The commit is allowed after the activity has saved its state, but it is then missing
		// from any restored state.
		transaction.commitAllowingStateLoss();
		return true;
	}

	public void setIsAttachToContainerView() {
		attachToContainerView = true;
	}

	public void setCreatedByFragment(Fragment fragment) {
		createdByFragment = fragment;
	}
}
