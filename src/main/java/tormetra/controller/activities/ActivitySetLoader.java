/*
 * Reads an ActivitySet XML document and adds one activity entry to the applet for each Activity
 * element, taking the id, title, file and config_file attributes. The applet passes the document
 * URL to a() before calling parseActivities.
 */
package tormetra.controller.activities;

import matti.gui.MApplet;
import matti.xml.b;
import matti.xml.e;

public class ActivitySetLoader extends matti.xml.c {

    ActivitiesApplet applet;
    
    public ActivitySetLoader(MApplet a) {
        applet=(ActivitiesApplet)a;
    }

    // Adds every Activity element of an ActivitySet document to the applet
    public void parseActivities() {
        e root;
        b iter;
        e act; 
        
        root=for_();
        // When the root is missing or has another name, nothing is added, and the applet reports
        // that there are no activities.
        if (root==null||!root.char_().equals("ActivitySet")) return;
        iter=root.byte_("Activity");        
        while (iter.a()) {
            act=iter.if_();
            applet.addActivityEntry(act.a("id",null),act.a("title",null), act.a("file",null), act.a("config_file",null));
        }
    }    
}
