/*
 * Supplies bean information for the applet using SimpleBeanInfo defaults throughout.
 */
package tormetra.controller.activities;

import java.beans.SimpleBeanInfo;

class ActivitiesAppletBeanInfo extends SimpleBeanInfo {
    public ActivitiesAppletBeanInfo() { 
    }
}
