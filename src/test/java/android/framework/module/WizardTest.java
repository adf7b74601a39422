/*
 * Drives Wizard, which runs registered tasks in order and reports to its listener. A null result
 * moves on to the next task, a non-null result stops with onInterrupt carrying it, and a thrown
 * exception stops with code -1. follow(false) runs the interrupted task again and follow(true)
 * moves past it, while skipTo sets the starting index. Results come in asynchronously, so every
 * step polls the shared log with AppRun.waitFor.
 */
package android.framework.module;

import static org.junit.Assert.assertEquals;

import android.framework.module.Wizard.WizardTask;
import android.framework.module.Wizard.WizardTaskResult;

import com.evtetec.balconyagri.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	private final List<String> log = new ArrayList<String>();

	/**
	 * Each task logs its name and returns its fixed result, where null means carry on.
	 */
	private WizardTask task(final String name, final WizardTaskResult result) {
		return new WizardTask() {
			@Override
			public WizardTaskResult onWizard(int index) {
				log.add(name);
				return result;
			}
		};
	}

	private Wizard wizard(WizardTask... tasks) {
		Wizard wizard = new Wizard();
		wizard.registerWizardTask(tasks);
		wizard.setOnWizawrdListener(new Wizard.OnWizawrdListener() {
			@Override
			public void onFinish() {
				log.add("finish");
			}

			@Override
			public void onInterrupt(WizardTaskResult result) {
				log.add("interrupt " + result.code);
			}
		});
		return wizard;
	}

	@Test
	public void aResultInterruptsAndFollowGoesOnOrRepeats() {
		// b returns code 201, so c does not run the first time.
		Wizard wizard = wizard(task("a", null), task("b", new WizardTaskResult(201, null)), task("c", null));
		wizard.start();
		AppRun.waitFor(() -> log.contains("interrupt 201"));
		assertEquals("[a, b, interrupt 201]", log.toString());

		// false runs b again, which interrupts again, giving five entries.
		wizard.follow(false);
		AppRun.waitFor(() -> log.size() == 5);
		assertEquals("[a, b, interrupt 201, b, interrupt 201]", log.toString());

		// true moves past b to c, which returns null, so the wizard finishes.
		wizard.follow(true);
		AppRun.waitFor(() -> log.contains("finish"));
		assertEquals("[a, b, interrupt 201, b, interrupt 201, c, finish]", log.toString());
	}

	@Test
	public void skipToStartsLaterAndAThrowingTaskInterruptsWithMinusOne() {
		Wizard wizard = wizard(task("a", null), new WizardTask() {
			@Override
			public WizardTaskResult onWizard(int index) throws Exception {
				// The index passed in is 1, the one given to skipTo, and a is never run.
				log.add("b" + index);
				throw new Exception("no network");
			}
		});
		wizard.skipTo(1);
		wizard.start();
		AppRun.waitFor(() -> log.size() == 2);
		assertEquals("[b1, interrupt -1]", log.toString());
	}
}
