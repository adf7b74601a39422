/*
 * Checks that apply() returns on a fresh token and again after lend() then restore(); a block
 * fails by timeout.
 */
package android.assist;

import org.junit.Test;

public class BlockingTokenTest {

	@Test(timeout = 10000)
	public void aTokenNeverLentIsFreeAndALentOneIsFreeOnceRestored() {
		BlockingToken token = new BlockingToken();
		token.apply();
		token.lend();
		token.restore();
		token.apply();
	}
}
