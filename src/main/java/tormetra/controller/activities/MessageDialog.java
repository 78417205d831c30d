package tormetra.controller.activities;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class MessageDialog extends Dialog {
	boolean cancelled = false;

	// Use 'show' instead, which returns TRUE if the user hit CANCEL, FALSE if
	// they hit OK.
	public MessageDialog(Frame parent, String message, boolean okCancel) {
		super(parent, "Message", true);

		setLayout(new BorderLayout());
		// pack below replaces this size with the preferred size.
		setSize(500, 500);

		this.add("Center", new Label(message));

		Panel p=new Panel();

		p.add(new Button("OK"));
		// Provide a cancel button unless the okCancel param is false.
		if (okCancel)
			p.add(new Button("Cancel"));

		this.add("South", p);

		Dimension screenSize = getToolkit().getScreenSize();
		setLocation(screenSize.width / 3, screenSize.height / 3);
		pack();
		setVisible(true);
	}
	public boolean action(Event e, Object arg) {
		// Any other button, including OK, leaves cancelled false. Without okCancel the result is
		// always false.
		if (arg.equals("Cancel"))
			cancelled = true;
		setVisible(false);
        return true;  
    }
    
    public static boolean show(String message, boolean okCancel) {
        Frame parent = new Frame();
        MessageDialog d = new MessageDialog(parent, message, okCancel);
        // The constructor returns only after a button has hidden the dialog, so cancelled already
        // holds the answer.
        boolean returnValue = d.cancelled;
        d.dispose();
        d=null;
        parent.dispose();
        parent = null;
        return returnValue;
    }
}
