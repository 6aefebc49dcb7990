/*
 * Builds an SWT window where the user picks a docx folder, a test-case folder and a Jira XML file,
 * then runs ComparePurpose.compareFunction on them and shows the returned text. The widgets live
 * in static fields so the static listeners and helpers can reach them. Each path field's modify
 * listener calls enableCompareButton, which enables COMPARE only when all three paths are
 * non-blank and exist on disk. The comparison runs on the UI thread inside the button handler, so
 * the window does not respond until it returns.
 */
package veltalio.automation.main;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CompareGUI {

	private static final String TITLE_APP = "5GC DOCX compare";
	private static final String LABEL_DOCX = "Docx location";
	private static final String LABEL_TC = "Testcase location";
	private static final String LABEL_JIRA = "Jira XML location";
	private static final String LABEL_BROWSE = "Browse...";
	private static final String LABEL_COMPARE = "COMPARE";
	private static final String LABEL_LOG = "Enable log";
	private static final String LABEL_EXPORT = "Export file";
	private static final String TXT_HELP = "HELP - Hmm... Nothing to show here :D You can ask me, answer ? fifty-fifty";
	/**
	 * Passed to FileDialog.setFilterExtensions, so the Jira picker lists only files ending in
	 * .xml.
	 */
	private static final String[] XML_FILTER = { "*.xml" };

	/**
	 * Assigned in main before the event loop starts; the modify listeners read all three text
	 * fields and btnCompare, which works because user edits and Browse results arrive only after
	 * every field is assigned.
	 */
	private static Text txtDocx;
	private static Text txtTc;
	private static Text txtJira;
	private static Text txtResult;
	private static Button btnEnableLog;
	private static Button btnExportFile;
	private static Button btnCompare;
	private static Composite responseComposite;

	public static void main(String[] args) {

		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText(TITLE_APP);
		shell.setSize(520, 343);
		shell.setLayout(new FormLayout());

		Composite composite = new Composite(shell, SWT.BORDER);
		// Attached to all four shell edges, so the composite follows the shell when it is resized.
		FormData fd_composite = new FormData(500, 300);
		fd_composite.bottom = new FormAttachment(100, 0);
		fd_composite.right = new FormAttachment(100, 0);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		// Three columns: each path row is label, text, Browse button; rows meant to stretch across
		// the window span all 3.
		composite.setLayout(new GridLayout(3, false));

		Label lblTitle = new Label(composite, SWT.CENTER);
		lblTitle.setText(TITLE_APP);
		lblTitle.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false, 3, 1));

		Label lblDocxLocation = new Label(composite, SWT.NONE);
		lblDocxLocation.setText(LABEL_DOCX);

		txtDocx = new Text(composite, SWT.BORDER);
		txtDocx.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				enableCompareButton();
			}
		});
		// Grabs extra horizontal space, so the text column widens with the window while labels and
		// buttons keep their size.
		txtDocx.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button btnDocxBrowse = new Button(composite, SWT.NONE);
		btnDocxBrowse.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleDocxBrowseClick(shell, display);
			}

			// DirectoryDialog.open returns null when the user cancels; the field then keeps its
			// previous text and no modify event fires.
			private void handleDocxBrowseClick(Shell shell, Display display) {
				DirectoryDialog dialog = new DirectoryDialog(shell);
				String path = dialog.open();
				if (path != null) {
					txtDocx.setText(path);
				}
			}
		});
		btnDocxBrowse.setText(LABEL_BROWSE);

		Label lblTestcaseLocation = new Label(composite, SWT.NONE);
		lblTestcaseLocation.setText(LABEL_TC);

		txtTc = new Text(composite, SWT.BORDER);
		txtTc.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				enableCompareButton();
			}
		});
		txtTc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button btnTcBrowse = new Button(composite, SWT.NONE);
		btnTcBrowse.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				tcBrowseClick(shell, display);
			}

			private void tcBrowseClick(Shell shell, Display display) {
				DirectoryDialog dialog = new DirectoryDialog(shell);
				String path = dialog.open();
				if (path != null) {
					txtTc.setText(path);
				}
			}
		});
		btnTcBrowse.setText(LABEL_BROWSE);

		Label lblJiraXmlLocation = new Label(composite, SWT.NONE);
		lblJiraXmlLocation.setText(LABEL_JIRA);

		txtJira = new Text(composite, SWT.BORDER);
		txtJira.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				enableCompareButton();
			}
		});
		txtJira.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Button btnJiraBrowse = new Button(composite, SWT.NONE);
		btnJiraBrowse.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleJiraBrowseClick(shell, display);
			}

			private void handleJiraBrowseClick(Shell shell, Display display) {
				// A file dialog rather than a directory dialog because this field names a single
				// XML file; cancel returns null and leaves the text unchanged.
				FileDialog dialog = new FileDialog(shell);
				dialog.setFilterExtensions(XML_FILTER);
				String path = dialog.open();
				if (path != null) {
					txtJira.setText(path);
				}
			}
		});
		btnJiraBrowse.setText(LABEL_BROWSE);

		btnEnableLog = new Button(composite, SWT.CHECK);
		btnEnableLog.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		btnEnableLog.setText(LABEL_LOG);

		btnExportFile = new Button(composite, SWT.CHECK);
		// Export starts checked, so by default a comparison writes jsonData.txt and log.txt and
		// the result area shows the whole log; unchecked, it shows only "Done".
		btnExportFile.setSelection(true);
		btnExportFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
		btnExportFile.setText(LABEL_EXPORT);

		// Empty cell to center the compare button
		new Label(composite, SWT.NONE);

		btnCompare = new Button(composite, SWT.NONE);
		btnCompare.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				handleCompareButton(shell);
			}
		});
		btnCompare.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		btnCompare.setText(LABEL_COMPARE);

		new Label(composite, SWT.NONE);

		responseComposite = new Composite(composite, SWT.NONE);
		// Spans all three columns and takes the leftover vertical space, giving the result text
		// the bottom of the window.
		responseComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 3, 1));
		responseComposite.setLayout(new GridLayout(3, false));

		txtResult = new Text(responseComposite, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd_txtResult = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		// A zero height hint keeps the text's preferred height from following its content, so long
		// output scrolls inside the area instead of enlarging the layout.
		gd_txtResult.heightHint = 0;
		txtResult.setLayoutData(gd_txtResult);
		txtResult.setText(TXT_HELP);

		shell.open();
		// Runs once after the window opens, so COMPARE starts disabled while all fields are empty;
		// after that only modify events re-evaluate it.
		enableCompareButton();
		// Dispatches pending events, sleeps when none are queued, and releases the display once
		// the shell is closed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

	/**
	 * Re-evaluated on every keystroke or Browse result in any path field. The && chain
	 * short-circuits, so isFileExist runs only when all three texts are non-blank, and isBlank
	 * treats whitespace-only text as empty. Example: two existing folders but a Jira field of
	 * "x.xml" that does not exist makes isFileExist false and disables the button.
	 */
	protected static void enableCompareButton() {
		if (!txtDocx.getText().isBlank() && !txtJira.getText().isBlank() && !txtTc.getText().isBlank()
				&& isFileExist()) {
			btnCompare.setEnabled(true);
		} else {
			btnCompare.setEnabled(false);
		}
	}

	/**
	 * File.exists is true for files and directories alike, so this only checks that each path
	 * names something on disk.
	 */
	private static boolean isFileExist() {
		File docxFolder = new File(txtDocx.getText());
		File tcFolder = new File(txtTc.getText());
		File jiraFile = new File(txtJira.getText());

		if (docxFolder.exists() && tcFolder.exists() && jiraFile.exists()) {
			return true;
		}

		return false;
	}

	protected static void handleCompareButton(Shell shell) {
		// update() repaints now; without it "Comparing..." would not be drawn before the blocking
		// comparison below occupies the UI thread.
		txtResult.setText("Comparing...");
		txtResult.update();

		// Blocks until all checks and any file writes finish; the result is an error message,
		// "Done", or the collected log, depending on the inputs and the export box.
		String result = ComparePurpose.compareFunction(txtDocx.getText(), txtTc.getText(), txtJira.getText(),
				btnEnableLog.getSelection(), btnExportFile.getSelection());
		txtResult.setText(result);
	}

}
