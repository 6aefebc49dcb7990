package veltalio.automation.main.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.w3c.dom.Document;

import veltalio.automation.main.objects.DocObject;

public class FileUtil {

	/**
	 * Absolute paths of the files under folder, sub-folders included, whose names end with
	 * extension, sorted. A folder that can't be walked gives an empty list.
	 */
	public static List<String> getFilePathList(String folder, String extension) {
		try (Stream<Path> paths = Files.walk(Paths.get(folder))) {
			return paths.filter(path -> Files.isRegularFile(path) && path.getFileName().toString().endsWith(extension))
					.map(path -> path.toAbsolutePath().toString()).sorted().collect(Collectors.toList());
		} catch (IOException e) {
			LogMessage.logError(String.format("Can't read folder ==> %s", folder));
			return new ArrayList<>();
		}
	}

	/**
	 * Null when the file can't be read or parsed.
	 */
	public static Document readXMLFile(String path) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			return null;
		}
	}

	public static void writeFile(String path, String content) {
		try {
			Files.writeString(Paths.get(path), content, StandardCharsets.UTF_8);
		} catch (IOException e) {
			LogMessage.logError(String.format("Can't write ==> %s", path));
			LogMessage.logError(e);
		}
	}

	/**
	 * Fills the document from its non-blank paragraphs: the title is the first one, the objective
	 * the ones between the Objective and Procedure titles, the purpose the ones from the first
	 * purpose flag to the next section title, the Jira ticket the one after its title. A file that
	 * can't be read, or whose purpose the setter rejects, is logged and left invalid.
	 */
	public static void readDocxFile(DocObject doc) {
		File file = new File(doc.getPath());
		try (InputStream in = new FileInputStream(file); XWPFDocument document = new XWPFDocument(in)) {
			List<String> lines = new ArrayList<>();
			for (XWPFParagraph paragraph : document.getParagraphs()) {
				if (!paragraph.getText().isBlank()) {
					lines.add(paragraph.getText().trim());
				}
			}
			doc.setFileName(file.getName());
			// The purpose comes first: when its setter throws, no title is set and the document
			// stays invalid.
			for (int i = 0; i < lines.size(); i++) {
				if (lines.get(i).startsWith(DocObject.PURPOSE_FLAG_1) || lines.get(i).startsWith(DocObject.PURPOSE_FLAG_2)) {
					doc.setPurpose(joinSection(lines, i, DocObject.CALL_FLOWS_TITLE,
							DocObject.REGISTRATION_PROCEDURE_TITLE, DocObject.JIRA_TICKET_TITLE));
					break;
				}
			}
			if (!lines.isEmpty()) {
				doc.setTitle(lines.get(0));
			}
			int objective = lines.indexOf(DocObject.OBJECTIVE_TITLE);
			if (objective >= 0) {
				doc.setObjective(joinSection(lines, objective + 1, DocObject.PROCEDURE_TITLE));
			}
			int jiraTicket = lines.indexOf(DocObject.JIRA_TICKET_TITLE);
			if (jiraTicket >= 0 && jiraTicket + 1 < lines.size()) {
				doc.setJiraTicket(lines.get(jiraTicket + 1));
			}
		} catch (Exception e) {
			LogMessage.logError(String.format("Can't read docx file ==> %s (%s)", doc.getPath(), e));
		}
	}

	// The lines from start up to the first one that is an end title, or to the end, one a line.
	private static String joinSection(List<String> lines, int start, String... endTitles) {
		List<String> section = new ArrayList<>();
		for (int i = start; i < lines.size() && !Arrays.asList(endTitles).contains(lines.get(i)); i++) {
			section.add(lines.get(i));
		}
		return String.join("\n", section);
	}

	/**
	 * Reads the list file fileName beside the working directory, in the loader pattern of
	 * MultiNodalTests, as one KEY=VALUE a non-blank line, split at the first '='. A missing file
	 * is created empty.
	 */
	public static Map<String, String> readMapFile(String fileName) {
		Map<String, String> map = new HashMap<>();

		Path currentRelativePath = Paths.get("");
		String s = currentRelativePath.toAbsolutePath().toString();
		String localDataFile = String.format("%s%s%s", s, File.separator, fileName);

		File file = new File(localDataFile);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogMessage.logError("Can't create " + fileName);
				LogMessage.logError(e);
			}
		}

		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String st = null;

			while ((st = br.readLine()) != null) {
				if (!st.isBlank() && st.contains("=")) {
					map.put(st.substring(0, st.indexOf("=")), st.substring(st.indexOf("=") + 1));
				}
			}

			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return map;
	}
}
