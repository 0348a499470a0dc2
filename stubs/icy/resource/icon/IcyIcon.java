// Stand-in for Icy's IcyIcon: a blank placeholder icon.
package icy.resource.icon;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class IcyIcon extends ImageIcon
{
	public IcyIcon(String name)
	{
		super(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
	}
}
