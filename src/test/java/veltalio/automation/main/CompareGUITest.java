/*
 * Runs the comparison window end to end. CompareGUI.main is started on its own thread, and the
 * test waits until that thread's display accepts work. On the GUI thread it then finds the path
 * fields and the COMPARE button, fills in the TestData folder set and clicks the button. Closing
 * the shell lets main return, so the test thread can join it and assert on what the GUI thread
 * recorded.
 */
package veltalio.automation.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.junit.Assume;
import org.junit.Test;

/**
 * Needs a screen: under xvfb-run where there is none.
 */
public class CompareGUITest extends TestData {

	@Test(timeout = 120000)
	public void compareTurnsOnWhenAllPathsExistAndShowsTheLog() throws Exception {
		// Without a DISPLAY variable the test is skipped rather than failed.
		Assume.assumeNotNull(System.getenv("DISPLAY"));
		File[] set = writeFolderSet(tmp.getRoot());
		// The test relies on main returning once its shell is closed; the join below waits for
		// that.
		Thread gui = new Thread(() -> CompareGUI.main(new String[0]));
		gui.start();
		// The lambda runs on the GUI thread and can only capture effectively final locals, so it
		// records its results in these arrays.
		boolean[] enabled = new boolean[3];
		String[] result = new String[1];
		syncExecOnceBuilt(gui, () -> {
			List<Control> controls = new ArrayList<>();
			// Only the first shell is walked; collect adds each parent before its children, so the
			// controls come in tree order.
			collect(Display.getCurrent().getShells()[0], controls);
			List<Text> texts = new ArrayList<>();
			Button compare = null;
			for (Control control : controls) {
				// The text fields are taken in that tree order: the first three are the doc, test
				// case and Jira paths, and the fourth is the log output.
				if (control instanceof Text) {
					texts.add((Text) control);
				} else if (control instanceof Button && ((Button) control).getText().equals("COMPARE")) {
					compare = (Button) control;
				}
			}
			enabled[0] = compare.isEnabled();
			texts.get(0).setText(set[0].getPath());
			texts.get(1).setText(set[1].getPath());
			// An existing doc folder and test case folder, with a Jira path that does not exist,
			// must still leave the button off.
			texts.get(2).setText(new File(tmp.getRoot(), "missing.xml").getPath());
			enabled[1] = compare.isEnabled();
			texts.get(2).setText(set[2].getPath());
			enabled[2] = compare.isEnabled();
			// notifyListeners runs the Selection listeners synchronously on this thread, so the
			// comparison has filled the log field before the next line reads it.
			compare.notifyListeners(SWT.Selection, new Event());
			result[0] = texts.get(3).getText();
			compare.getShell().close();
		});
		gui.join();

		assertFalse(enabled[0]);
		assertFalse(enabled[1]);
		assertTrue(enabled[2]);
		// TC-2's test case states a different objective from its document, so its objective line
		// is expected in the log.
		assertTrue(result[0], result[0].contains("<----- Tc  Objective: Verify the voice service."));
		assertTrue(result[0], result[0].contains("[TOTAL]: 2 - [PASSED]: 1 - [FAILED]: 1 - [NOT FOUND]: 0"));
	}

	/**
	 * The display is found before its constructor ends, and syncExec throws until it has; the
	 * runnable then runs once the window is built and its event loop turns.
	 */
	private static void syncExecOnceBuilt(Thread gui, Runnable runnable) throws InterruptedException {
		// Polls every 50 ms until the GUI thread has created its display and syncExec no longer
		// throws.
		while (true) {
			Display display = Display.findDisplay(gui);
			try {
				if (display != null) {
					display.syncExec(runnable);
					return;
				}
			} catch (NullPointerException notYetBuilt) {
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Depth-first walk that appends control and then, for a Composite, each of its children
	 * recursively.
	 */
	private static void collect(Control control, List<Control> controls) {
		controls.add(control);
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, controls);
			}
		}
	}
}
