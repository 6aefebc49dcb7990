/*
 * Scans a folder for .docx files and builds one object per file, keeping it only when both a title
 * and an objective were read. Each text field is held twice: the raw form, used for validity and
 * special-character checks, and a normalized form made by StringUtils. The object is handed to
 * FileUtil.readDocxFile before validity is judged, so whatever that call sets through the setters
 * decides whether the object is kept. The purpose setter first shortens the text to its opening
 * part, cutting at the first known marker or, failing that, at the first period.
 */
package veltalio.automation.main.objects;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import veltalio.automation.main.utils.FileUtil;
import veltalio.automation.main.utils.LogMessage;
import veltalio.automation.main.utils.PurposeFilter;
import veltalio.automation.main.utils.StringUtils;

public class DocObject {
	
	public static final String OBJECTIVE_TITLE = "Objective";
	public static final String PROCEDURE_TITLE = "Procedure";	
	public static final String CALL_FLOWS_TITLE = "Call Flow/s";
	public static final String REGISTRATION_PROCEDURE_TITLE = "Registration Procedure";
	public static final String JIRA_TICKET_TITLE = "Jira ticket";
	
	/**
	 * Public so the XML item parser can split a description into objective and purpose at the
	 * first of these openers.
	 */
	public static final String PURPOSE_FLAG_1 = "The purpose of";
	public static final String PURPOSE_FLAG_2 = "This purpose of";
	private static final String DOCX_EXTENSION = ".docx";
	
	/**
	 * Markers of text that follows the purpose sentence; getPurposeFromText cuts before the first
	 * one found, checked in this order.
	 */
	private static final String PURPOSE_CASE_1 = "Landslide’s virtual machine flavors to use";
	private static final String PURPOSE_CASE_2 = "This is achieved by";
	private static final String PURPOSE_CASE_3 = "The call-flow will be as follows";
	private static final String PURPOSE_CASE_4 = "Loading <library>";
	private static final String PURPOSE_CASE_5 = "This procedure is composed of the following subset";
	private static final String PURPOSE_CASE_6 = "5.3.3 Mobility from EPC";
	
	private String title;
	private String originalTitle;
	private String objective;
	private String originalObjective;
	private String path;
	private String fileName;
	private String fileNameWithoutExtension;
	private String purpose;
	private String originalPurpose;
	private String jiraTicket;
	
	/**
	 * Raw and normalized title and objective start as empty strings so isValid can call isEmpty
	 * even when no setter ran; the other fields stay null until set.
	 */
	private DocObject(String path) {
		this.path = path;
		originalObjective = "";
		objective = "";
		originalTitle = "";
		title = "";
	}
	
	public String getObjective() {
		return objective;
	}
	
	public String getOriginalObjective() {
		return originalObjective;
	}
	
	/**
	 * The raw text is stored as given, untrimmed; only the copy returned by getObjective passes
	 * through replaceSpecialCharacters.
	 */
	public void setObjective(String objective) {
		originalObjective = objective;
		this.objective = StringUtils.replaceSpecialCharacters(objective);
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getOriginalTitle() {
		return originalTitle;
	}
	
	/**
	 * Checked on the raw value rather than the normalized title.
	 */
	public boolean isTitleContainSpecialChar() {
		return StringUtils.isContainSpecialCharacters(originalTitle);
	}
	
	public boolean isObjectiveContainSpecialChar() {
		return StringUtils.isContainSpecialCharacters(originalObjective);
	}
	
	public static List<DocObject> getListDoc(File docFolder, boolean log) {
		List<String> paths = FileUtil.getFilePathList(docFolder.getAbsolutePath(), DOCX_EXTENSION);
		return getListDoc(paths, log);
	}
	
	/**
	 * Files that leave the title or objective empty are dropped without a log; the
	 * special-character debug lines run only for kept files and only when log is true.
	 */
	private static List<DocObject> getListDoc(List<String> paths, boolean log) {
		List<DocObject> result = new ArrayList<DocObject>();
		DocObject doc = null;
		for (String path : paths) {
			doc = new DocObject(path);
			// The reader fills this object in place, so isValid must come after it.
			FileUtil.readDocxFile(doc);
			if (doc.isValid()) {
				result.add(doc);
				if (log) {
					if (doc.isTitleContainSpecialChar()) {
						LogMessage.logDebug(String.format("Title contains special charater ==> %s", doc.getFileName()));
					}
					if (doc.isObjectiveContainSpecialChar()) {
						LogMessage.logDebug(String.format("Objective contains special charater ==> %s", doc.getFileName()));
					}
				}
			}
			
		}
		return result;
	}
	
	private String getFileName() {
		return fileName;
	}
	
	/**
	 * Only the raw fields are tested, so a title that is non-empty before normalization counts
	 * even if optimizeString would empty it.
	 */
	private boolean isValid() {		
		if (originalTitle.isEmpty() || originalObjective.isEmpty()) {
			return false;
		}
		return true;
	}

	public String getPath() {
		return path;
	}

	public void setTitle(String title) {
		// The raw title is trimmed, but the normalized one is built from the untrimmed argument.
		this.originalTitle = title.trim();
		this.title = StringUtils.optimizeString(title); 
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		// Cuts at the last dot, so report.v2.docx gives report.v2.
		fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
	}
	
	public String getFileNameWithoutExtension() {
		return fileNameWithoutExtension;
	}

	public void setPurpose(String purpose) {
		// The raw purpose is the cut and trimmed text, not the full argument, and the normalized
		// purpose derives from it.
		originalPurpose = getPurposeFromText(purpose).trim();
		this.purpose = StringUtils.replaceSpecialCharacters(originalPurpose);
	}

	// Cuts the purpose text before the first known trailing section, or at the first sentence end
	private String getPurposeFromText(String purpose) {
		// Markers are tried in fixed order, not by position: if the text holds PURPOSE_CASE_3
		// early and PURPOSE_CASE_2 later, the cut happens at PURPOSE_CASE_2 because it is tested
		// first, so the result still contains PURPOSE_CASE_3.
		if (purpose.contains(PURPOSE_CASE_1)) {
			return purpose.substring(0, purpose.indexOf(PURPOSE_CASE_1)).trim();
		} else {
			if (purpose.contains(PURPOSE_CASE_2)) {
				return purpose.substring(0, purpose.indexOf(PURPOSE_CASE_2)).trim();
			} else
				if (purpose.contains(PURPOSE_CASE_3)) {
					return purpose.substring(0, purpose.indexOf(PURPOSE_CASE_3)).trim();
				} else
					if (purpose.contains(PURPOSE_CASE_4)) {
						return purpose.substring(0, purpose.indexOf(PURPOSE_CASE_4)).trim();
					} else
						if (purpose.contains(PURPOSE_CASE_5)) {
							return purpose.substring(0, purpose.indexOf(PURPOSE_CASE_5)).trim();
						} else
							if (purpose.contains(PURPOSE_CASE_6)) {
								return purpose.substring(0, purpose.indexOf(PURPOSE_CASE_6)).trim();
							}  else {
								// PurposeFilter entries are tried only when none of the six fixed
								// markers appear, again taking the first match in list order.
								for (String filter : PurposeFilter.getFilters()) {
									if(purpose.contains(filter)) {
										return purpose.substring(0, purpose.indexOf(filter)).trim();
									}
								}
							}
		}
		// Reached when no marker or filter matched; keeps text up to but excluding the first
		// period, so "The purpose of X is Y. More." gives "The purpose of X is Y".
		return purpose.substring(0, purpose.indexOf(".")).trim();
	}

	public String getPurpose() {
		return purpose;
	}
	
	public String getJiraTicket() {
		return jiraTicket;
	}

	public void setJiraTicket(String jiraTicket) {
		this.jiraTicket = jiraTicket;
	}
	
	
}
