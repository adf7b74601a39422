package android.framework.entity;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 菜单：&lt;menu&gt;下每个&lt;item id="" title="" icon=""/&gt;为一项。
 */
public class MenuEntity extends ListEntity {
	private static final long serialVersionUID = 1L;

	public static class Item extends Meta {
		private static final long serialVersionUID = 1L;
		public String id;
		public String title;
		public String icon;
	}

	public MenuEntity parse(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		items = new ArrayList();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
				Item item = new Item();
				item.id = parser.getAttributeValue(null, "id");
				item.title = parser.getAttributeValue(null, "title");
				item.icon = parser.getAttributeValue(null, "icon");
				items.add(item);
			}
		}
		return this;
	}
}
