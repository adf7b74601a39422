/*
 * Runs the pullovers against AppRun's local test server. DataPullover parses a reply into an
 * entity for the listener unless the static pulled filter takes it. HTTPPullover returns a page
 * body as a string, MenuPullover parses a raw resource into a menu, and DrawablePullover loads
 * pictures into holders. The filter is static, so tearDown clears it after each test. Port 1 has
 * no server, which makes the error paths run.
 */
package android.framework.pullover;

import static org.junit.Assert.assertEquals;

import android.framework.entity.PullEntity;
import android.framework.entity.ResultEntity;
import android.framework.pullover.Pullover.OnPullListener;

import balcony.server.BalconyServer;

import com.evtetec.balconyagri.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PulloverTest {

	private final List<String> log = new ArrayList<String>();
	private final OnPullListener listener = new OnPullListener() {
		@Override
		public void onPulled(int position, Object data, String url) {
			// Logs the reply's code, so the test sees what the server answered.
			log.add("pulled " + ((PullEntity) data).code);
		}

		@Override
		public void onError(int position, String message) {
			log.add("error");
		}
	};

	@After
	public void tearDown() {
		Pullover.setPulledFilter(null);
	}

	@Test
	public void repliesReachTheListenerUnlessTheFilterTakesThem() throws Exception {
		BalconyServer server = AppRun.startServer();
		try {
			// The server answers this request with code -5, as the first assertion shows.
			String url = "http://127.0.0.1:" + AppRun.PORT + "/user.sp?method=getUserInfo&uid=x&sid=y";
			new DataPullover().pullData(url, ResultEntity.class, listener);
			AppRun.waitFor(() -> log.size() == 1);
			assertEquals("pulled -5", log.get(0));

			// A filter that returns true takes the entity, so the listener is not called; the test
			// waits on the Future because no log entry will come.
			Pullover.setPulledFilter(entity -> entity.code == -5);
			java.util.concurrent.Future filtered = new DataPullover().pullData(url, ResultEntity.class, listener);
			AppRun.waitFor(filtered::isDone);
			assertEquals(1, log.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void theHttpAndMenuLoadersDeliver() throws Exception {
		BalconyServer server = AppRun.startServer();
		try {
			List<Object> pulled = new ArrayList<Object>();
			OnPullListener collect = new OnPullListener() {
				@Override
				public void onPulled(int position, Object data, String url) {
					pulled.add(data);
				}

				@Override
				public void onError(int position, String message) {
				}
			};
			new HTTPPullover().pullString(android.network.http.HTTPHelper.createHttpUriRequest(
					android.network.http.HTTPHelper.HttpType.get, "http://127.0.0.1:" + AppRun.PORT + "/mobile/help-app.html"), collect);
			AppRun.waitFor(() -> pulled.size() == 1);
			// Only checks that the help page's text holds an expected word.
			assertEquals(true, ((String) pulled.get(0)).contains("帮助"));

			MenuPullover menus = new MenuPullover();
			menus.setOnPullListener(collect);
			// The raw resource is parsed into a menu of six items; index 4 is the fifth.
			menus.pullMenuEneity(com.evtetec.balconyagri.R.raw.more_list_entity);
			AppRun.waitFor(() -> pulled.size() == 2);
			android.framework.entity.MenuEntity menu = (android.framework.entity.MenuEntity) pulled.get(1);
			assertEquals(6, menu.items.size());
			assertEquals("检查更新", ((android.framework.entity.MenuEntity.Item) menu.items.get(4)).title);
		} finally {
			server.stop();
		}
	}

	@Test
	public void aPictureReplacesItsPlaceholderAndAFailedOneMayBeAskedAgain() throws Exception {
		BalconyServer server = AppRun.startServer();
		try {
			DrawablePullover pictures = new DrawablePullover();
			DrawableHolder holder = new DrawableHolder(new android.widget.ImageView(RuntimeEnvironment.getApplication()), false,
					"http://127.0.0.1:" + AppRun.PORT + "/images/" + System.nanoTime() + ".png");
			holder.defaultResId = com.evtetec.balconyagri.R.drawable.pager_point;
			pictures.addPullDrawable("plant", holder);
			// loaded is set once the fetched picture has replaced the placeholder.
			AppRun.waitFor(() -> holder.loaded);

			DrawableHolder failed = new DrawableHolder(new android.widget.ImageView(RuntimeEnvironment.getApplication()), false,
					"http://127.0.0.1:1/images/" + System.nanoTime() + ".png");
			failed.defaultResId = com.evtetec.balconyagri.R.drawable.pager_point;
			pictures.addPullDrawable("plant", failed);
			// After the failed fetch the holder cache empties, so the same picture may be added
			// and asked for again.
			AppRun.waitFor(pictures.holderCache::isEmpty);
		} finally {
			server.stop();
		}
	}

	@Test
	public void noReplyIsAnError() {
		// Nothing answers on port 1, so the listener gets onError.
		new DataPullover().pullData("http://127.0.0.1:1/user.sp?method=getUserInfo", ResultEntity.class, listener);
		AppRun.waitFor(() -> log.size() == 1);
		assertEquals("error", log.get(0));
	}
}
