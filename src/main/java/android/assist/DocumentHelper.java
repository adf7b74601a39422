package android.assist;

import android.text.TextUtils;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * All parse overloads return null on missing input or on any parse failure, after logging.
 */
public final class DocumentHelper {
	/**
	 * One builder is shared by all callers; DocumentBuilder is not guaranteed thread-safe, so
	 * the parse calls take turns with it.
	 */
	private static DocumentBuilder builder;

	public static synchronized Document parse(File file) {

		do {
			if (file == null) {
				break;
			} else if (!file.exists()) {
				break;
			}//end if

			try {
				DocumentBuilder builder = getDocumentBuilder();
				if (builder != null) {
					return builder.parse(file);
				}//end if
			}//end try
			catch (Exception ex) {
				android.util.Log.e("DocumentHelper", ex.getMessage(), ex);
				break;
			}//end try..catch
		} while (false);
		return null;
	}// end parse

	public static synchronized Document parse(String uri) {

		do {
			if (TextUtils.isEmpty(uri)) {
				break;
			}

			try {
				DocumentBuilder builder = getDocumentBuilder();
				if (builder != null) {
					return builder.parse(uri);
				}//end if
			}//end try
			catch (Exception ex) {
				android.util.Log.e("DocumentHelper", ex.getMessage(), ex);
				break;
			}//end try..catch
		} while (false);
		return null;
	}// end parse

	public static synchronized Document parse(InputStream stream) {

		do {
			if (stream == null) {
				break;
			}

			try {
				DocumentBuilder builder = getDocumentBuilder();
				if (builder != null) {
					return builder.parse(stream);
				}//end if
			}//end try
			catch (Exception ex) {
				android.util.Log.e("DocumentHelper", ex.getMessage(), ex);
				break;
			}//end try..catch
		} while (false);
		return null;
	}// end parse

	public static synchronized Document parse(InputSource inputSource) {

		do {
			if (inputSource == null) {
				break;
			}

			try {
				DocumentBuilder builder = getDocumentBuilder();
				if (builder != null) {
					return builder.parse(inputSource);
				}//end if
			}//end try
			catch (Exception ex) {
				android.util.Log.e("DocumentHelper", ex.getMessage(), ex);
				break;
			}//end try..catch
		} while (false);
		return null;
	}// end parse

	/**
	 * Lazy double-checked creation. The field is not volatile, so publication to other threads is
	 * not guaranteed. If creation fails, null is returned and the next call tries again.
	 */
	public static DocumentBuilder getDocumentBuilder() {
		if (builder == null) {
			synchronized (DocumentHelper.class) {
				if (builder == null) {
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// 禁止解析外部实体
						try {
							// A parser that rejects these features keeps its default entity
							// handling and creation continues.
							factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception ignored) {
							// 解析器不支持时保持默认设置
						}//end try..catch
						// Entity references are left as nodes rather than replaced by their text.
						factory.setExpandEntityReferences(false);
						builder = factory.newDocumentBuilder();
					}//end try
					catch (Exception ex) {
						android.util.Log.e("DocumentHelper", ex.getMessage(), ex);
					}//end try..catch
				}// end if
			}// end synchronized
		}// end if
		return builder;
	}// end getDocumentBuilder
}// end class
