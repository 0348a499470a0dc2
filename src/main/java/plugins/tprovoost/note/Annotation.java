/*
 * Plugin action that shows the shared note editor frame when run.
 */
package plugins.tprovoost.note;

import icy.plugin.abstract_.PluginActionable;

public class Annotation extends PluginActionable
{	
	@Override
	public void run()
	{
    	AnnotationFrame frame = AnnotationFrame.getAnnotationFrame();
    	frame.setVisible(true);
	}
}
