/*
 * Wraps a Bundle with typed setters and getters for a fixed set of screen options: the action bar
 * and home-as-up flags, title, subtitle, and icon and logo resource IDs. Setters store each value
 * under a string key and return the builder for chaining, so a caller can build a Bundle and read
 * it back with toBundle(). A reader can wrap a received Bundle with create(bundle), and the
 * getters supply defaults when a key is absent.
 */
package android.extend.module;

import android.assist.Assert;
import android.framework.AppGlobals;
import android.os.Bundle;

public class ArgumentsBuilder
{
	private Bundle bundle = null;

	private ArgumentsBuilder(Bundle bundle)
	{
		// A null bundle is replaced with an empty one, so the field is never null afterwards and
		// every null check below passes.
		this.bundle = bundle == null ? new Bundle() : bundle;
	}

	public static ArgumentsBuilder create()
	{
		return create(null);
	}

	public static ArgumentsBuilder create(Bundle bundle)
	{
		return new ArgumentsBuilder(bundle);
	}

	public Bundle toBundle()
	{
		return bundle;
	}

	public ArgumentsBuilder setDisplayActionBarEnabled(boolean enabled)
	{
		if (bundle != null)
			bundle.putBoolean("display_action_bar_enabled", enabled);

		return this;
	}

	public boolean isDisplayActionBarEnabled()
	{
		// An absent key yields true, so the action bar shows unless it was explicitly disabled.
		return bundle != null ? bundle.getBoolean("display_action_bar_enabled", true) : true;
	}

	public ArgumentsBuilder setDisplayHomeAsUpEnabled(boolean enabled)
	{
		if (bundle != null)
			bundle.putBoolean("display_home_as_up_enabled", enabled);

		return this;
	}

	public boolean isDisplayHomeAsUpEnabled()
	{
		return bundle != null ? bundle.getBoolean("display_home_as_up_enabled", true) : true;
	}

	public ArgumentsBuilder setTitle(String title)
	{
		if (bundle != null)
			bundle.putString("title", title);

		return this;
	}

	public String getTitle()
	{
		// A missing or empty title falls back to the app_name string from AppGlobals.
		String default_title = AppGlobals.getString("app_name");
		String title = null;

		if (bundle != null)
			title = bundle.getString("title");

		if (!Assert.notEmpty(title))
		{
			title = default_title;
		}

		return title;
	}

	public ArgumentsBuilder setSubTitle(String title)
	{
		if (bundle != null)
			bundle.putString("sub_title", title);

		return this;
	}

	public String getSubTitle()
	{
		return bundle != null ? bundle.getString("sub_title") : "";
	}

	public ArgumentsBuilder setIconResourceId(int resId)
	{
		if (bundle != null)
		{
			bundle.putInt("resource_id_icon", resId);
		}

		return this;
	}

	public int getIconResourceId()
	{
		// Bundle.getInt returns 0 for an absent key, and callers treat 0 as no icon given.
		return bundle != null ? bundle.getInt("resource_id_icon") : 0;
	}

	public ArgumentsBuilder setLogoResourceId(int resId)
	{
		if (bundle != null)
		{
			bundle.putInt("resource_id_logo", resId);
		}

		return this;
	}

	public int getLogoResourceId()
	{
		return bundle != null ? bundle.getInt("resource_id_logo") : 0;
	}
}
