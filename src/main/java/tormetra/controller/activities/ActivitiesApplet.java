package tormetra.controller.activities;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Frame;
import java.net.URL;

import matti.f.h;
import matti.gui.MApplet;
import matti.gui.i;

import tormetra.controller.save.SaveApplet;

public class ActivitiesApplet extends MApplet {

	// instance data
	protected i backgroundColor;
	protected boolean visible;
	protected boolean activityListEnabled=true;
	protected String activitySetId;
	protected String servletUrl;
	protected String configUrl;
	protected String sysconfigUrl;
	protected String workspaceUrl;
	protected String baseUrl;
	protected boolean canSave;
	protected String unusedText1;
	protected String unusedNull=null;
	protected String unusedText2;
	protected boolean unusedFlag;
	protected String unusedText3;
	protected String unusedText4;
	public h aActivities=null;   // holds the available activities
	public h aConfigs=null;      // holds the available configs
	public ActivitiesWorkspace workspace;
	protected boolean canLoad;


	public ActivitiesApplet() {
		super.setSize(85, 40);     
	}

	/**
	 * The activity list, and the saved configs when saving is on, are reloaded from the server on
	 * every open. That way the dialog always reflects the current files.
	 */
	public void activitiesDlg() {
		loadActivities();
		if (canSave) loadConfigs();

		if (aActivities==null||aActivities.size()==0) {
			MessageDialog.show("There are currently no activities for this virtual manipulative.",false);            	
		} 
		else {
			// If there is only one activity and saving is not enabled,
			// we can skip the dialog box.
			if ((aActivities.size()==1)&&(!canSave)) {
				// A single activity with saving off opens directly and never shows the dialog.
				showActivity(0);
			}
			// Otherwise,
			// Build and display the activity/config dialog
			else {
				Frame parent = new Frame("Activities");
				ActivitiesDialog d;
				// aConfigs is only loaded when canSave is set, so the null check guards the case
				// where saving was never enabled.
				if (canSave&&aConfigs!=null&&aConfigs.size()>0)
					d = new ActivitiesDialog(parent, 
							"Activities and Saved Configurations", this,true);
				else
					d = new ActivitiesDialog(parent, "Activities", this,false);
				requestFocus();
				// The dialog is modal and shows itself in its constructor, so by this point the
				// user has already dismissed it. Delete has already been run from inside the
				// dialog; only Load reaches this point.
				if (!d.command.equals("Close")) executeCommand(d);
				d.dispose();
				parent.dispose();
				parent = null;
			}
		}
	}

	/**
	 * aActivities must already exist; loadActivities creates it before any parser calls this.
	 */
	public void addActivityEntry(String id, String title, String file, String configFile) {
		aActivities.addElement(new ActivityEntry(id, title, file, configFile));
	}

	/**
	 * Entries are dropped while aConfigs is null, which is the case until loadConfigs has run.
	 */
	public void addConfigEntry(String id, String title, String configFile, 
			boolean insertFirst) {
		if (aConfigs!=null) {
			if (insertFirst) aConfigs.a(new ActivityEntry(id,title,null,configFile),0);
			else aConfigs.add(new ActivityEntry(id,title,null,configFile));
		}
	}

	/**
	 * selection is 1 for the activity list and 2 for the config list. The save applet is needed
	 * with canLoad set and for a saved config, which saving alone lists; when it is not found,
	 * nothing happens at all.
	 */
	public void executeCommand(ActivitiesDialog d) {
		SaveApplet saveApplet=null;
		ActivityEntry thisActivity;
		if (canLoad||d.selection==2) {
			saveApplet=(SaveApplet)getApplet("save");
			if (saveApplet==null) return;
		}
		if (d.command.equals("Load")) {
			if (d.selection==1) {
				thisActivity=(ActivityEntry)aActivities.elementAt(d.activityList.getSelectedIndex());
				// Show the instructions
				showDocument(workspaceUrl+thisActivity.file, "instructions");
				// If the user has Load permissions, load the activity's config,
				// or just clear the workspace when it has none.
				if (canLoad) {
					// An empty config file name or "0" means the activity has no config, so the
					// workspace is only cleared.
					if ((thisActivity.configFile!=null)&&(thisActivity.configFile.length()>0)&&!thisActivity.configFile.equals("0")) {
						saveApplet.loadConfig(thisActivity.configFile,
								thisActivity.id,thisActivity.title,"false");
					}
					else {
						saveApplet.clearWorkspace();
						saveApplet.setConfig(thisActivity.configFile,
								thisActivity.id);
					}
				}
			}
			else if (canSave&&d.selection==2) {
				// Load the selected saved configuration
				thisActivity=(ActivityEntry)aConfigs.elementAt(d.configList.getSelectedIndex());
				// Saved configs differ from activity configs only in the last argument, "true"
				// here and "false" there.
				saveApplet.loadConfig(thisActivity.configFile,
						thisActivity.id,thisActivity.title,"true");
			}
		} else if (canSave&&d.command.equals("Delete")) {
			ActivityEntry tmp;
			// configList and aConfigs are filled in the same order, so one index removes the same
			// entry from both. Both must stay aligned for later deletes.
			int deleteIndex=d.configList.getSelectedIndex();
			d.configList.delItem(deleteIndex);
			tmp=(ActivityEntry)aConfigs.elementAt(deleteIndex);
			aConfigs.removeElementAt(deleteIndex);    	            	
			saveApplet.deleteConfig(tmp.configFile,tmp.id,"false");
		}
	}

	// Obtains a reference to an applet, retrying a few times
	// while it may still be loading.

	public MApplet getApplet(String name) {
		MApplet applet=null;
		try {
			applet=(MApplet)getAppletContext().getApplet(name);
			if (applet!=null) return applet;
			if (!MApplet.l&&"save".equals(name)) {
				applet=(MApplet)locateSaveApplet();
			}
			for (int x=0; x<4; x++) {
				if (applet!=null) {
                    return applet;
                }
				try { Thread.sleep (1000); } catch (Exception e1) { }
				applet=(MApplet)getAppletContext().getApplet(name);
			}
		}
		catch (Throwable t) { }
		System.out.println("Unable to get a reference to applet: "+name);
		return null;
	}

	private Applet locateSaveApplet() {
		return new SaveAppletLocator().locate();
	}

	/**
	 * The background parameter is "r,g,b"; for example, "255,128,0" gives 255, 128, 0. A missing
	 * parameter, a missing part or a non-integer part resets all three values to 0, 0, 132.
	 * Integer.valueOf does not trim, so "255, 128, 0" also falls back.
	 */
	public void initialize() {        
		do_(false);

		// interpret the background color
		int r = 0, g = 0, b = 132;
		try {
			String s = getParameter("background");
			int comma = s.indexOf(",");
			if (comma == -1) throw new Exception();
			r = Integer.valueOf(s.substring(0, comma));

			int greenStart = comma + 1;
			comma = s.indexOf(",", greenStart);
			if (comma == -1) throw new Exception();
			g = Integer.valueOf(s.substring(greenStart, comma));

			int blueStart = comma + 1;
			int len = s.length();
			// Nothing after the second comma also counts as malformed.
			if (len <= blueStart) throw new Exception();
			b = Integer.valueOf(s.substring(blueStart, len));

		} catch (Exception e) {
			r = 0;
			g = 0;
			b = 132;
		}

		backgroundColor = new i(r, g, b);		
		a(backgroundColor);
		
		// Build a base URL so we can read the
		// configuration files
		// *** NOTE: The following algorithm for extracting the base URL
		// will find "applets" in any directory path to which it is applied.
		String appletPath = getCodeBase().toString();
		// This can still happen, but it shouldn't
		int appletsIndex = appletPath.indexOf("applets");
		if (appletsIndex == -1) baseUrl = "http://localhost:9090/";
		else baseUrl = appletPath.substring(0, appletsIndex);     

		// *** hide or show this applet        
		String applet_visible = paramValue("visible", "true");
		visible = !applet_visible.equals("false");     

		activitySetId=paramValue("activity_set_id",null);

		String servletPath = paramValue("servletPath","applets/controller/servlet/ControllerServlet");
		servletUrl = baseUrl+servletPath;

		String sysconfigPath = paramValue("sysconfig_path","applets/config/controller/");
		sysconfigUrl = baseUrl+sysconfigPath;

		String configPath = paramValue("config_path","applets/configs/");
		configUrl = baseUrl+configPath;

		String workspaceName = paramValue("workspace_name",null);
		// Without workspace_name, activity documents are resolved against the config directory.
		if (workspaceName==null) workspaceUrl=configUrl;
		else workspaceUrl=baseUrl+"applets/doc/"+workspaceName+"/";   	
		// create the clickable workspace
		if(visible) {
			workspace = new ActivitiesWorkspace(this, backgroundColor, "activities_n.gif", "activities_o.gif", 0, 85, -40);
			workspace.a(0, 0, super.width, super.height);
		} 
		else a(backgroundColor);
		
		// Only the exact value "1" enables these; a missing value or any other text leaves them
		// off.
		canSave=(paramValue("cansave","0").equals("1"));
		canLoad=(paramValue("canload","0").equals("1"));
	}        

	public void loadActivities() {
		// A new list on every call, so entries never pile up across opens.
		aActivities = new h();        
		aActivities.removeAllElements();
		ActivitySetLoader l = new ActivitySetLoader(this);
		// A missing activity_set_id puts the text "null" into the file name.
		l.a(sysconfigUrl+"activityset_asid_"+activitySetId+".xml");
		l.parseActivities();
	}

	public void loadConfigs() {
		aConfigs = new h();        
		aConfigs.removeAllElements();

		ConfigListLoader l = new ConfigListLoader(this);
		l.a(sysconfigUrl+"configlist_asid_"+activitySetId+".xml");
		l.parseConfigs();
	}

	public void mouseClicked(matti.d.f clickPt) {
		activitiesDlg();
	}

	/**
	 * Returns the default both when the parameter is absent and when getParameter throws.
	 */
	public String paramValue(String paramName, String defaultValue) {
		String s=null;
		try {
			s = getParameter(paramName);    // NOTE: if param is not found, String s becomes null
			if (s==null) s=defaultValue;
		}
		catch (Exception e) {
			s=defaultValue;
		}
		return s;
	}

	public void refreshActivityList() {
		if (!activityListEnabled) return;
		AppletContext ac = getAppletContext();        
		try {
			if (ac != null) {
				ac.showDocument(new URL(baseUrl+"nav/activitylist_asid_"+activitySetId + ".html"), "instructions");
			} 
		} catch (Exception e) {};
	}
	
	/**
	 * Only null or "0" counts as "no config" here; an empty string goes to loadConfig.
	 */
	public void showActivity(int activity) {
		ActivityEntry showThis;
		showThis=(ActivityEntry)aActivities.elementAt(activity);

		// Show the content associated with this activity
		// in the instructions frame.
		showDocument(workspaceUrl+showThis.file, "instructions");  

		// Now call the savapplet to clear the workspace and 
		// load the workspace using the config file associated
		// with this activity

		// We just want "clear workspace" if there is no 
		// configuration associated with this activity
		if (canLoad) {
			SaveApplet saveApplet=(SaveApplet)getApplet("save");
			if (saveApplet==null) return;
			if ((showThis.configFile==null)||(showThis.configFile.equals("0"))) {
				saveApplet.clearWorkspace();
				saveApplet.setConfig(showThis.configFile,showThis.id);
			}
			else {
				saveApplet.loadConfig(showThis.configFile,showThis.id,
						showThis.title,"false");
			}
		}    
	}

	/**
	 * Malformed URLs and a missing context are only logged, never thrown.
	 */
	public void showDocument(String s, String name) {
		AppletContext ac = getAppletContext();                        
		try {
			if (ac != null) {
				ac.showDocument(new URL(s), name);
			} else {
				System.out.println("Unable to get applet context");
			}
		} catch (Exception e) {
			System.out.println("Malformed URL: "+s);
		}
	}

}
