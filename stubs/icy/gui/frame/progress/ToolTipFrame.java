// Stand-in for Icy's ToolTipFrame: shows a message in a small frame of the main desktop.
package icy.gui.frame.progress;

import icy.main.Icy;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

public class ToolTipFrame extends JInternalFrame
{
	public ToolTipFrame(String message, String id)
	{
		super("Tip", false, true);
		add(new JLabel(message));
		pack();
		setLocation(0, 450);
		Icy.getMainInterface().getMainFrame().getContentPane().add(this);
		setVisible(true);
	}
}
