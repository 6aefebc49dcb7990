/*
 * Determines whether a test summary is in the max set, which is a built-in list of names followed
 * by the non-blank lines of mode_max_tests.txt from the working directory. getTests builds and
 * caches that list in a static field on first call, creating the file empty if needed, and
 * isMaxTest matches exactly against it. Later edits to the file are not read.
 */
package veltalio.automation.main.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class TestMaxModeFilter {
	
	private final static String FILE_NAME = "mode_max_tests.txt";
	private static List<String> tests;
	
	private static List<String> original_tests = new ArrayList<>();
	
	static {
		original_tests.add("A-AMF-SMF-1-PF-UE_Triggered_SrvReq");
		original_tests.add("A-SMF-UPF-1-CP-PDU_Session_Establishment-1_PDU_per_UE");
		original_tests.add("A-SMF-UPF-1-PF-PDU_Session_Establishment-1_PDU_per_UE");
		original_tests.add("A-SMF-UPF-2-CP-PDU_Session_Establishment-Srv_Voice-Data");
		original_tests.add("A-SMF-UPF-2-PF-PDU_Session_Establishment-Srv_Voice-Data");
		original_tests.add("A-SMF-UPF-3-PF-ControlPlane_vs_UserPlane-Decoupling");
		original_tests.add("A-SMF-UPF-4-PF-UserPlane_vs_ControlPlane-Decoupling");
		original_tests.add("A-SMF-UPF-5-PF-UserPlane_vs_Mobility-Decoupling");
		original_tests.add("I-AMF-16-PF-UE_Triggered_SrvReq-5G_AKA-SUCI-NullEncr");
		original_tests.add("I-UPF-8-PF-N3-N6_Services_Performance");
	}
	

	
	/**
	 * Returns the cached list object itself, so a caller that adds or removes names changes later
	 * isMaxTest results.
	 */
	public static List<String> getTests()
	{
		if(tests != null)
			return tests;
		
		tests = new ArrayList<>();
		tests.addAll(original_tests);
		
		Path currentRelativePath = Paths.get("");
	    String s = currentRelativePath.toAbsolutePath().toString();
		String localDataFile = String.format("%s%s%s", s, File.separator, FILE_NAME);
		
		File file = new File(localDataFile);
		
		if (!file.exists())
		{
			try {
				file.createNewFile();
			} catch (IOException e) {
				LogMessage.logError("Can't create " + FILE_NAME);
				LogMessage.logError(e);
			}
		}
		
		try {
		      BufferedReader br = new BufferedReader(new FileReader(file));
		      String st = null;

		      // Whitespace-only lines are skipped, but other lines are kept untrimmed, and
		      // duplicates of built-in names are added again.
		      while ((st = br.readLine()) != null) {
		        if(!st.isBlank())
					tests.add(st);
		      }
		      
		      br.close();
		}catch (IOException e) {
		      e.printStackTrace();
		    }
				
		return tests;
	}
	
	public static boolean isMaxTest(String summary)
	{
		// A null summary matches no entry, so the result is false.
		if(getTests().stream().filter(test -> test.equals(summary)).findAny().orElse(null) != null)
			return true;
		else return false;
	}
}
