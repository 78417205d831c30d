/*
 * Builds the modal dialog the applet opens to pick an activity or a saved configuration, then
 * records the choice for the applet to act on. selection records which list was picked last (0
 * none, 1 activity, 2 config) and command holds the button name. The applet reads both once the
 * constructor returns and then calls executeCommand. Delete is the only command that calls back
 * into the applet while the dialog stays open.
 */
package tormetra.controller.activities;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

class ActivitiesDialog extends Dialog implements ItemListener {

    // instance data
    public int selection;
    /**
     * Name of the last button pressed, or "Load" when an activity row was picked; the applet
     * compares it against "Close", "Load" and "Delete".
     */
    public String command;
    public boolean unused;
    public List activityList;
    public List configList;
    private ActivitiesApplet applet;
    public ActivitiesDialog(Frame parent, String title, 
    		ActivitiesApplet a, boolean multiButton) {
        // Because the dialog is modal, setVisible(true) at the end of this constructor blocks
        // until the dialog is hidden, so the caller's next line sees the final command and
        // selection.
        super(parent, title, true);
        applet=a;
        selection=0;
        // Place the dialog a third of the way into the screen
        Dimension screenSize = getToolkit().getScreenSize();
        setLocation(screenSize.width / 3, screenSize.height / 3);
        setLayout(new BorderLayout(5, 5));

        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.WEST;

        Panel p1=new Panel();
        p1.setLayout(new GridBagLayout());
        addToPanel(new Label("Activities:"), p1, gc, 0, 0, 1, 1);
        activityList=new List(10);
        addToPanel(activityList, p1, gc, 0, 1, 1, 1);
        activityList.addItemListener(this);
        this.add(p1,"West");
        
        // The config panel exists only when saving is on and at least one config was loaded;
        // otherwise the dialog offers just Close and configList stays null. The applet passes
        // multiButton true under this same condition.
        if (applet.canSave&&applet.aConfigs.size()>0) {
	        Panel p2=new Panel();
	        p2.setLayout(new GridBagLayout());
	        addToPanel(new Label("Configurations:"), p2, gc, 0, 0, 1, 1);
	        configList=new List(10);
	        addToPanel(configList, p2, gc, 0, 1, 1, 1);
	        configList.addItemListener(this);
	        this.add(p2,"Center");

		    if (multiButton) {
		        Panel p3=new Panel();
		        p3.setLayout(new GridBagLayout());
		        gc.weighty=1.0;
		        addToPanel(new Button("Load  "), p3, gc, 0, 0, 1, 1);
		        addToPanel(new Button("Delete"), p3, gc, 0, 1, 1, 1);
		        addToPanel(new Button("Close"), p3, gc, 0, 2, 1, 1);
		        this.add(p3,"East");
		    }
        }
        else {
            Panel p = new Panel();
            p.setLayout(new FlowLayout(FlowLayout.CENTER));
            p.add(new Button("Close"));
            this.add(p, "South");
        }

        // Rows are filled after layout but before pack, so pack sizes the lists with their
        // contents present.
        if (a.aActivities.size()>0)
        	populateActivities(a);
        if (applet.canSave&&a.aConfigs.size()>0)
        	populateConfigs(a);
        pack();
        setVisible(true);
    }

    public boolean action(Event e, Object arg) {
        command = new String(arg.toString());
        // The Load button's label has two trailing spaces, so it is mapped to the plain name the
        // applet compares against.
        if (command.equals("Load  ")) {
        	command = "Load"; 
        }
        // selection stays 0 until a row is picked; the warning is shown and the dialog stays open
        // because setVisible is not called.
        if ((command.equals("Load")||command.equals("Delete"))&&selection==0) {
            MessageDialog.show("Please select a configuration before clicking "+command+".",false);
            return false;
        }
        else if (command.equals("Delete")) {            	
            // executeCommand removes the row from configList and the entry from aConfigs at the
            // same index, which keeps the two aligned for later picks.
            applet.executeCommand(this);
            // The deleted entry was the pick, so nothing is picked now.
            selection=0;
            return false;
        }
        // Any other command closes the dialog
        else {
            // Hiding the dialog ends the blocking setVisible call in the constructor and returns
            // control to the applet.
            setVisible(false);
        }
        return true;
    }

    // Method for adding components to the panel
    public void addToPanel(Component c, Panel p, GridBagConstraints gc,
                           int x, int y, int w, int h) {
        // gc is shared across calls and changed in place, so weighty=1.0 set before the buttons
        // also applies to every later add.
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = w;
        gc.gridheight = h;
        p.add(c, gc);
    }

    // Add an outside margin.
    public Insets getInsets() {
        return new Insets(20, 10, 20, 10);
    }

    // Update the activity number and clear the unselected list
    public void itemStateChanged(ItemEvent ie) {
        // If this event is a selection on the activity list...
        if (ie.getItemSelectable()==activityList&&ie.getStateChange()==ItemEvent.SELECTED) {
            // Picking an activity acts as Load at once: the dialog hides itself, and the applet
            // loads the entry at the selected row.
            selection=1;
            command="Load";
            setVisible(false);
        }
        // If this event is a selection on the config list...
        else if (ie.getItemSelectable()==configList&&ie.getStateChange()==ItemEvent.SELECTED) {
            // A config pick only marks the choice; the user must still press Load or Delete.
            selection=2;
            // Deselect any selected item in the other list
            activityList.deselect(activityList.getSelectedIndex());
        }
    }

    public void populateActivities(ActivitiesApplet a) {
        Enumeration iter;
        ActivityEntry tmp;
        
        iter=a.aActivities.a();
        while (iter.hasMoreElements()) {
            tmp=(ActivityEntry)iter.nextElement();
            // Rows follow enumeration order, and executeCommand maps a selected row back into
            // aActivities by the same index, so both orders must match.
            activityList.add(tmp.title);
        }
    }
    
    public void populateConfigs(ActivitiesApplet a) {
        Enumeration iter;
        ActivityEntry tmp;
        
        iter=a.aConfigs.a();        
        while (iter.hasMoreElements()) {
            tmp=(ActivityEntry)iter.nextElement();
            // Same ordering rule as the activity list: row i must be aConfigs element i for Load
            // and Delete.
            configList.add(tmp.title);
        }
    }
}
