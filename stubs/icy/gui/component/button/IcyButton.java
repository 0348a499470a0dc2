// Stand-in for Icy's IcyButton: a button with an icon.
package icy.gui.component.button;

import icy.resource.icon.IcyIcon;

import javax.swing.JButton;

public class IcyButton extends JButton
{
	public IcyButton(IcyIcon icon)
	{
		super(icon);
	}
}
