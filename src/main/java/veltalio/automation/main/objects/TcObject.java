package veltalio.automation.main.objects;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import veltalio.automation.main.utils.FileUtil;
import veltalio.automation.main.utils.LogMessage;
import veltalio.automation.main.utils.StringUtils;

/**
 * A Robot Framework test case file (.robot). Its title is the first test's name, its description
 * that test's [Documentation], split into objective and purpose as in JiraObject, and its
 * requirements come from the parameter file of the same name.
 */
public class TcObject {

	private static final String ROBOT_EXTENSION = ".robot";
	private static final String TEST_CASES_SECTION = "*** Test Cases ***";
	private static final String DOCUMENTATION_TAG = "[Documentation]";
	private static final String CONTINUATION = "...";
	private static final String OBJECTIVE_LABEL = "Objective: ";

	private String title;
	private String originalTitle;
	private String description;
	private String objective;
	private String purpose;
	private String path;
	private String fileNameWithoutExtension;
	private ParamObject param;

	private TcObject(String path) {
		this.path = path;
		String fileName = new File(path).getName();
		fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
	}

	/**
	 * Reads every .robot file under the folder. A file without a title, a description or a
	 * parameter file of the same name is logged and left out.
	 */
	public static List<TcObject> getListTC(File tcFolder, Map<String, ParamObject> paramObjects, boolean log) {
		List<TcObject> result = new ArrayList<TcObject>();
		for (String path : FileUtil.getFilePathList(tcFolder.getAbsolutePath(), ROBOT_EXTENSION)) {
			TcObject tc = new TcObject(path);
			try {
				tc.readRobotFile(Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8));
			} catch (IOException e) {
				LogMessage.logError(String.format("Can't read test case ==> %s", path));
				continue;
			}
			tc.param = paramObjects.get(tc.getFileNameWithoutExtension());
			if (tc.originalTitle == null || tc.description == null || tc.description.isBlank() || tc.param == null) {
				LogMessage.logError(String.format("Title, description or parameter file is missing ==> %s", path));
				continue;
			}
			result.add(tc);
			if (log) {
				if (StringUtils.isContainSpecialCharacters(tc.originalTitle)) {
					LogMessage.logDebug(String.format("Title contains special charater ==> %s", path));
				}
				if (StringUtils.isContainSpecialCharacters(tc.description)) {
					LogMessage.logDebug(String.format("Description contains special charater ==> %s", path));
				}
			}
		}
		return result;
	}

	/**
	 * The first test is the first non-indented line of the test case section; its body is the
	 * indented lines below it, where [Documentation] and its "..." lines make the description.
	 */
	private void readRobotFile(List<String> lines) {
		int i = 0;
		while (i < lines.size() && !lines.get(i).trim().equalsIgnoreCase(TEST_CASES_SECTION)) {
			i++;
		}
		for (i++; i < lines.size() && originalTitle == null; i++) {
			String line = lines.get(i);
			if (line.startsWith("*")) {
				return;
			}
			if (!line.isBlank() && !Character.isWhitespace(line.charAt(0))) {
				setTitle(line);
			}
		}
		List<String> documentation = null;
		for (; i < lines.size(); i++) {
			String line = lines.get(i);
			if (!line.isBlank() && !Character.isWhitespace(line.charAt(0))) {
				break;
			}
			line = line.trim();
			if (line.startsWith(DOCUMENTATION_TAG)) {
				documentation = new ArrayList<>(List.of(line.substring(DOCUMENTATION_TAG.length()).trim()));
			} else if (documentation != null && line.startsWith(CONTINUATION)) {
				documentation.add(line.substring(CONTINUATION.length()).trim());
			} else if (documentation != null && !line.isEmpty()) {
				break;
			}
		}
		if (documentation != null) {
			setDescription(String.join("\n", documentation));
		}
	}

	private void setTitle(String title) {
		originalTitle = title.trim();
		this.title = StringUtils.optimizeString(title);
	}

	/**
	 * Split at the first purpose flag, as JiraObject does; the objective loses its "Objective: "
	 * label. Without a flag both are compared against the whole description.
	 */
	private void setDescription(String description) {
		this.description = description;
		int purposeStart = description.indexOf(DocObject.PURPOSE_FLAG_1);
		if (purposeStart < 0) {
			purposeStart = description.indexOf(DocObject.PURPOSE_FLAG_2);
		}
		if (purposeStart < 0) {
			purposeStart = description.length();
		}
		objective = description.substring(0, purposeStart);
		if (objective.startsWith(OBJECTIVE_LABEL)) {
			objective = objective.substring(OBJECTIVE_LABEL.length());
		}
		objective = objective.trim();
		purpose = purposeStart < description.length() ? description.substring(purposeStart).trim() : description;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public String getFileNameWithoutExtension() {
		return fileNameWithoutExtension;
	}

	public String getObjective() {
		return objective;
	}

	public String getPurpose() {
		return purpose;
	}

	public boolean isDescriptionContainObjective(String objective) {
		return description.contains(objective) || StringUtils.comparingString(this.objective, objective, true);
	}

	public boolean isDescriptionContainPurpose(String purpose) {
		return description.contains(purpose) || StringUtils.comparingString(this.purpose, purpose, true);
	}

	public Integer getRequiredTS() {
		return param.getRequiredTS();
	}

	public String getRequiredPorts() {
		return param.getRequiredPorts();
	}

	public String getTag() {
		return param.getTag();
	}

	public boolean isMultiNodal() {
		return param.isMultiple();
	}
}
