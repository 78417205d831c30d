/*
 * Holds one activity or saved configuration: its id, its title, an instruction file, and a config
 * file.
 */
package tormetra.controller.activities;

public class ActivityEntry {
    public String id;
    public String title;
    public String file;
    public String configFile;

    public ActivityEntry(String i, String t, String f, String c) {
        // Null fields stay null; the config entries built by the applet pass a null file.
        id = ((i == null) ? null : new String(i));
        title = ((t == null) ? null : new String(t));
        file = ((f == null) ? null : new String(f));
        configFile = ((c == null) ? null : new String(c));
    } 
}
