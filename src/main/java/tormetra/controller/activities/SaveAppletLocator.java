/*
 * Returns the save applet's static self-reference, or null when none is set.
 */
package tormetra.controller.activities;

import java.applet.Applet;

import tormetra.controller.save.SaveApplet;

public class SaveAppletLocator {
    public Applet locate() {
        Applet a=null;
        if (SaveApplet.selfRef!=null) {
            a=SaveApplet.selfRef;
        }
        return a;
    }
}
