package android.extend.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.framework.context.SuperActivity;
import android.framework.fragment.AttachFragment;
import android.framework.push.ITopic;
import android.framework.push.METopic;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.evtetec.balconyagri.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionFragmentTest {

	/** a caller's function: it subscribes its own topic */
	public static class NewsFunction extends FunctionFragment {
		@Override
		public ITopic createTopic() {
			return new METopic("balcony/news", 1);
		}
	}

	public static class Detail extends AttachFragment {
		public Detail() {
		}
	}

	@Test
	public void aFunctionNamesItsTopicAndAttachesFragmentsBesideItself() {
		SuperActivity host = Robolectric.buildActivity(SuperActivity.class).setup().get();
		FrameLayout container = new FrameLayout(host);
		container.setId(0x7f0f0001);
		host.setContentView(container);
		FunctionHolder holder = FunctionHolder.registerFunctionHolder(SuperActivity.class.getName());
		NewsFunction news = new NewsFunction();
		assertTrue(news.add(host, container.getId(), "news", false));
		AppRun.waitFor(() -> news.isAdded());
		assertSame(news, holder.getLastFunctionFragment());

		news.onServiceConnected(null, null);
		assertEquals("balcony/news", news.getTopicName());

		AttachFragment detail = news.attachToContainerView(Detail.class.getName(), null, true);
		AppRun.waitFor(() -> detail.isAdded());
		assertSame(detail, host.getSupportFragmentManager().findFragmentByTag(Detail.class.getName()));
	}
}
