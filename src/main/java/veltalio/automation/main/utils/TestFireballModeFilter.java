/*
 * Answers whether a test summary belongs to the fireball set, a built-in list of names combined on
 * first use with the non-blank lines of mode_fireball_tests.txt from the working directory.
 * getTests loads and caches that list in a static field, creating the file empty if it is missing,
 * and isFireballTest checks against it. File changes made after the first check are therefore not
 * seen.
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

public class TestFireballModeFilter {
	
	private final static String FILE_NAME = "mode_fireball_tests.txt";
	private static List<String> tests;
	
	private static List<String> original_tests = new ArrayList<>();
	
	static {
		original_tests.add("E-5GC-1-CP-PDU_Session_Establishment-1_PDU_per_UE");
		original_tests.add("E-5GC-2-PF-PDU_Session_Establishment-1_PDU_per_UE");
		original_tests.add("E-5GC-3-CP-PDU_Session_Establishment-3_PDU_per_UE");
		original_tests.add("E-5GC-4-PF-PDU_Session_Establishment-3_PDU_per_UE");
		original_tests.add("E-5GC-5-PF-N3-N6_Stateless_Throughput-IPv4");
		original_tests.add("E-5GC-6-PF-Services_Data");
		original_tests.add("E-5GC-7-PF-Services_Voice-Data");
		original_tests.add("E-5GC-9-PF-N3-N6_Stateless_Throughput-IPv6");
		original_tests.add("I-UPF-6-PF-N3-N6_Stateless_Throughput-IPv4");
		original_tests.add("I-UPF-7-PF-N3-N6_Stateless_Throughput-IPv6");
	}
	

	
	private static List<String> getTests()
	{
		if(tests != null)
			return tests;
		
		tests = new ArrayList<>();
		tests.addAll(original_tests);
		
		Path currentRelativePath = Paths.get("");
	    String s = currentRelativePath.toAbsolutePath().toString();
		String localDataFile = String.format("%s%s%s", s, File.separator, FILE_NAME);
		
		File file = new File(localDataFile);
		
		// If creation fails, the error is logged and reading then fails, which leaves only the
		// built-in names.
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
	
	/**
	 * The match is exact and case-sensitive, so leading or trailing spaces on either side prevent
	 * a match, and a null summary equals no entry and yields false.
	 */
	public static boolean isFireballTest(String summary)
	{
		if(getTests().stream().filter(test -> test.equals(summary)).findAny().orElse(null) != null)
			return true;
		else return false;
	}
}
