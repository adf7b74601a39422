/*
 * Shows the side menu list and turns a tap into an action chosen by row position: settings, forum,
 * mall, user center, a version call and the about page. Rows come from
 * MoreListAdapter.loadEntities, while the switch fixes what each index does, so the adapter's row
 * order has to match the switch. The three web entries open WebContentActivity with web_url and
 * web_title extras, the same keys MainActivity uses for help.
 */
package com.evtetec.balconyagri.main;

import android.content.Intent;
import android.extend.view.module.ToastConsole;
import android.framework.E;
import android.framework.IRuntime;
import android.helper.MoreListAdapter;
import android.helper.UserPrefs;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evtetec.balconyagri.R;
import com.evtetec.balconyagri.more.SettingsActivity;
import com.evtetec.balconyagri.more.WebContentActivity;
import com.evtetec.balconyagri.user.UserCenterActivity;
import com.umeng.update.c;

public class MenuListFragment extends ListFragment {
	
	private MoreListAdapter menuAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuAdapter = new MoreListAdapter(getActivity());
		menuAdapter.loadEntities();
		setListAdapter(menuAdapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Positions without a case, 6 and beyond, do nothing.
                switch (position) {
                case 0: {
                	Intent intent = new Intent(getActivity(), SettingsActivity.class);
    				startActivity(intent);
                }
                break;
                case 1: {
                	// 进入论坛
                	Intent intent = new Intent(getActivity(), WebContentActivity.class);
			        Bundle bundle = new Bundle();
			        // The forum and mall addresses are looked up through UserPrefs.load() when the
			        // row is tapped, not when the menu is built.
			        bundle.putString("web_url", UserPrefs.load().forumUrl);
			        bundle.putString("web_title", E.getString(R.string.title_community));
                    intent.putExtras(bundle);
				    startActivity(intent);
                }
                    break;
                case 2: {
                	// 进入商城
                	Intent intent = new Intent(getActivity(), WebContentActivity.class);
			        Bundle bundle = new Bundle();
			        bundle.putString("web_url", UserPrefs.load().mallUrl);
			        bundle.putString("web_title", E.getString(R.string.title_mall));
                    intent.putExtras(bundle);
				    startActivity(intent);
                }
                    break;
                case 3: {
					Intent intent = new Intent(getActivity(), UserCenterActivity.class);
					startActivity(intent);
				}
				break;
                case 4: {
                    // Calls c.a() and then c.a(getActivity()), and shows the update-version toast
                    // right away without waiting on any result.
                    c.a();
                    c.a(getActivity());
                    ToastConsole.show(R.string.toast_update_version);
                }
                break;
                case 5: {
                	Intent intent = new Intent(getActivity(), WebContentActivity.class);
			        Bundle bundle = new Bundle();
			        // Unlike the forum and mall rows, the about page is built from the app
			        // config's base URL, like MainActivity's help page.
			        bundle.putString("web_url", IRuntime.obtainAppConfig().getBaseUrl() + "mobile/about-app.html");
			        bundle.putString("web_title", E.getString(R.string.title_about));
                    intent.putExtras(bundle);
				    startActivity(intent);
                }
                    break;
                }
            }
            
        });
	}

}
