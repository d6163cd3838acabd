package xcrash;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stand-in for the xCrash library internal that ReportBuilder reaches under the obfuscated name
 * xcrash.j: appends a named section to a tombstone file.
 */
public class j {

    /** Appends "\n<section>:\n<content>\n\n" to the file; false when it cannot be written. */
    public static boolean a(String logPath, String section, String content) {
        if (logPath == null || section == null) {
            return false;
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(logPath, true), "UTF-8")) {
            out.write("\n" + section + ":\n" + (content == null ? "" : content) + "\n\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
