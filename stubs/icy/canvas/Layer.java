// Stand-in for Icy's Layer: the named place of a painter in a canvas.
package icy.canvas;

public class Layer
{
	private String name;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
