/*
 * Reads a ConfigList XML document and adds one saved configuration per Config element to the
 * applet, using the name attribute as the title. Entries are always appended in document order.
 */
package tormetra.controller.activities;

import matti.gui.MApplet;
import matti.xml.b;
import matti.xml.e;

public class ConfigListLoader extends matti.xml.c {

    ActivitiesApplet applet;
    
    public ConfigListLoader(MApplet a) {
        applet=(ActivitiesApplet)a;
    }
    
    // Adds every Config element of a ConfigList document to the applet
    public void parseConfigs() {
        e root;
        b iter;
        e config; 
        
        root=for_();
        // When the root is missing or has another name, nothing is added, so the dialog shows no
        // configuration panel.
        if (root==null||!root.char_().equals("ConfigList")) return;
        iter=root.a("Config");        
        while (iter.a()) {
            config=iter.if_();
            applet.addConfigEntry(config.a("id",null),config.a("name",null), config.a("file",null),false);
        }
    }    
}
