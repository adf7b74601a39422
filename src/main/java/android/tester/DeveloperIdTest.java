/*
 * Test case that logs the trimmed app signature string and checks that toCryptograph followed by
 * fromCryptograph gives back the original comma-separated text.
 */
package android.tester;

import android.assist.Log;
import android.assist.TextEditor;
import android.framework.IRuntime;

public final class DeveloperIdTest extends SuperAndroidTestCase {

	public final void test_010_GetDeveloperId() {
		Log.e("## mine: " + TextEditor.toTrim(IRuntime.getAppSignToCharsString()));
	}

	public final void test_020_DLPS() {
		String dlps = TextEditor.toCryptograph("dlfbW,coAKrT,Uy6q1,cbHnXP,qCIi3,nlsNb");
		Log.e("TAG", "## DLPS: " + dlps);
		assertEquals("dlfbW,coAKrT,Uy6q1,cbHnXP,qCIi3,nlsNb", TextEditor.fromCryptograph(dlps));
	}
}
