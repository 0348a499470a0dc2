// Stand-in for Icy's ColorComponent: a component painted in its colour.
package icy.gui.component;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class ColorComponent extends JComponent
{
	private Color color;

	public ColorComponent(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(color);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
