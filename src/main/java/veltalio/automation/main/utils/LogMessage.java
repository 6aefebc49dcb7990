/*
 * Prints log lines to standard output with an optional "Debug: " or "Error: " prefix and also
 * keeps every message in one shared static buffer, which getData reads and clearData empties; the
 * buffer stores each message plus a newline but not its prefix.
 */
package veltalio.automation.main.utils;

public class LogMessage {
	private static final String DEBUG = "Debug: ";
	private static final String ERROR = "Error: ";
	public static final String NEWLINE = "\n";
	private static StringBuilder data = new StringBuilder();
	public static void logDebug(String message)
	{		
		logMessage(message, DEBUG);
	}
	public static void logError(String message)
	{			
		logMessage(message, ERROR);
	}
	public static void log(String message)
	{			
		logMessage(message, "");
	}
	public static void logMessage(String message, String type)
	{	
		System.out.println(String.format("%s%s", type, message));
		data.append(message);
		data.append(NEWLINE);
	}
	
	public static void logError(Exception e) {
		logMessage(e.getMessage(), ERROR);
		// The exception's message goes through logMessage, so a null message prints as "Error:
		// null" and is buffered as "null".
		e.printStackTrace();
	}
	
	public static String getData()
	{
		return data.toString();
	}
	public static void clearData()
	{
		if (data.length() > 0)
			data.delete(0, data.length());
	}
}
