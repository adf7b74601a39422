/*
 * Hosts one fragment, chosen by class name at launch, inside a full-screen FrameLayout, and styles
 * the action bar from the launch Intent's extras. The static toShow and toShowForResult methods
 * build that Intent. Screen options are merged in as top-level extras, while the fragment class
 * name and the fragment's own arguments go under separate keys. onPrepareData reads the options
 * through ArgumentsBuilder into fields, and onPrepareView applies them and then creates and
 * attaches the fragment, so onPrepareData must run before onPrepareView.
 */
package android.extend.module;

import android.app.Activity;
import android.assist.Assert;
import android.assist.ClazzLoader;
import android.content.Intent;
import android.content.res.Configuration;
import android.framework.IRuntime;
import android.framework.R;
import android.framework.context.SuperActivity;
import android.framework.fragment.SuperFragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.FrameLayout;

public class FragmentContainerActivity extends SuperActivity
{
	private ArgumentsBuilder argumentsBuilder = null;

	private boolean displayActionBarEnabled = false;
	private boolean displayHomeAsUpEnabled = false;
	private int iconResourceId = 0;
	private int logoResourceId = 0;
	private CharSequence title = null;
	private CharSequence subTitle = null;

	@Override
	public void onPrepareData(Bundle savedInstanceState)
	{
		super.onPrepareData(savedInstanceState);
		// wrap bundle for arguments
		this.argumentsBuilder = ArgumentsBuilder.create(getIntent().getExtras());
		// Values are copied into fields with the getters' defaults already applied (for example a
		// missing title becomes app_name), because onPrepareView reads only the fields.
		this.displayActionBarEnabled = argumentsBuilder.isDisplayActionBarEnabled();
		this.displayHomeAsUpEnabled = argumentsBuilder.isDisplayHomeAsUpEnabled();
		this.title = argumentsBuilder.getTitle();
		this.subTitle = argumentsBuilder.getSubTitle();
		this.iconResourceId = argumentsBuilder.getIconResourceId();
		this.logoResourceId = argumentsBuilder.getLogoResourceId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout contentView = new FrameLayout(this);
		// The fixed ID lets onPrepareView target this layout in its fragment transaction.
		contentView.setId(R.id.fragment_container);
		setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onPrepareView()
	{
		super.onPrepareView();

		if (displayActionBarEnabled)
		{
			setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
			setTitle(title);

			if (Assert.notEmpty(subTitle))
			{
				setSubTitle(subTitle);
			}

			// A resource ID of 0 means none was given, so the default icon and logo are kept.
			if (iconResourceId != 0)
			{
				setIcon(iconResourceId);
			}

			if (logoResourceId != 0)
			{
				getSupportActionBar().setLogo(logoResourceId);
			}
		}
		else
		{
			// With the action bar disabled it is hidden instead; the null check covers activities
			// that have no action bar.
			ActionBar actionBar = getSupportActionBar();

			if (actionBar != null)
				actionBar.hide();
		}

		String fragmentName = getIntent().getStringExtra("to_show_fragment");
		if (fragmentName != null)
		{
			Bundle fragmentArguments = (Bundle)getIntent().getParcelableExtra("to_show_fragment_bundle");
			// Missing or empty fragment arguments become an empty Bundle before the fragment is
			// created.
			if (!Assert.notEmpty(fragmentArguments))
				fragmentArguments = new Bundle();

			// The fragment is built from its class name and the arguments by ClazzLoader; a null
			// result leaves the container empty.
			Fragment fragment = (Fragment)ClazzLoader.newInstance(fragmentName, fragmentArguments);
			if (fragment != null)
			{
				FragmentManager manager = iSupportFragmentManager();
				if (manager != null)
				{
					FragmentTransaction transaction = manager.beginTransaction();
					// The class name doubles as the fragment tag, so the fragment can be found
					// later with findFragmentByTag(fragmentName).
					transaction.replace(R.id.fragment_container, fragment, fragmentName);
					// commitAllowingStateLoss does not throw if the activity state was already
					// saved, though the transaction may then be lost on restore.
					transaction.commitAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean consumed = true;

		switch (item.getItemId())
		{
			// The Up button closes this container activity instead of navigating to a parent
			// screen.
			case android.R.id.home:
				finish();
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}

		return consumed;
	}

	public static void toShow(Activity sender, Class clazz, Bundle arguments, Bundle fragmentArguments, int flags)
	{
		if (clazz != null)
		{
			// Only the class name is passed on, because the fragment is rebuilt from it later; a
			// null class starts nothing.
			FragmentContainerActivity.toShow(sender, clazz.getName(), arguments, fragmentArguments, flags);
		}
	}

	public static void toShow(Activity sender, String fragmentName, Bundle arguments, Bundle fragmentArguments, int flags)
	{
		if (sender != null && Assert.notEmpty(fragmentName))
		{
			Intent intent = new Intent(sender, FragmentContainerActivity.class);
			intent.setFlags(flags);
			intent.putExtra("to_show_fragment", fragmentName);

			if (Assert.notEmpty(arguments))
			{
				// Because putExtras runs after the fragment name is stored, an entry under
				// "to_show_fragment" in arguments would replace it.
				intent.putExtras(arguments);
			}

			if (Assert.notEmpty(fragmentArguments))
			{
				intent.putExtra("to_show_fragment_bundle", fragmentArguments);
			}

			sender.startActivity(intent);
		}
	}

	public static void toShowForResult(Activity sender, SuperFragment senderFragment, String fragmentName, Bundle arguments, Bundle fragmentArguments, int requestCode)
	{
		if (sender != null && Assert.notEmpty(fragmentName))
		{
			Intent intent = new Intent(sender, FragmentContainerActivity.class);
			intent.putExtra("to_show_fragment", fragmentName);

			if (Assert.notEmpty(arguments))
			{
				intent.putExtras(arguments);
			}

			if (Assert.notEmpty(fragmentArguments))
			{
				intent.putExtra("to_show_fragment_bundle", fragmentArguments);
			}

			// The result goes to senderFragment, not sender: sender only supplies the Context, and
			// no launch flags are set here.
			senderFragment.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The activity finishes whenever IRuntime.isLandscape() reports true after a configuration
		// change.
		if (IRuntime.isLandscape()) finish();
	}
}
