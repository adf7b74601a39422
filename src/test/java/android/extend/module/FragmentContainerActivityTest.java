/*
 * Checks that FragmentContainerActivity.toShow, called from another activity, starts the container
 * with an intent. Built from that intent, the container shows the named fragment class in its
 * fragment container, with the given arguments.
 */
package android.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.framework.R;
import android.framework.fragment.SuperFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

	/** a caller's fragment: it shows the text it is given */
	public static class NoteFragment extends SuperFragment {
		/**
		 * The bundle given here is what getArguments returns in onCreateView.
		 */
		public NoteFragment(Bundle bundle) {
			super(bundle);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			TextView text = new TextView(inflater.getContext());
			text.setText(getArguments().getString("note"));
			return text;
		}
	}

	@Test
	public void showsTheNamedFragmentInItsContainer() {
		Activity sender = Robolectric.buildActivity(Activity.class).setup().get();
		Bundle fragmentArguments = new Bundle();
		fragmentArguments.putString("note", "浇水记录");
		// Nothing is shown yet; the call only starts an activity from the sender, and the shadow
		// below reads back the intent.
		FragmentContainerActivity.toShow(sender, NoteFragment.class, null, fragmentArguments, 0);
		Intent intent = shadowOf(sender).getNextStartedActivity();
		// Building the container from the captured intent is what places the fragment.
		FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
		Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		assertTrue(shown instanceof NoteFragment);
		// The fragment's view is a ViewGroup whose first child is the TextView made in
		// onCreateView, holding the passed note.
		assertEquals("浇水记录", ((TextView) ((ViewGroup) shown.getView()).getChildAt(0)).getText().toString());
	}
}
