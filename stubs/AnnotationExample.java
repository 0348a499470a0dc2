// Plays Icy's part to start the plug-in: the main window with a sequence, the plug-in's run(), then
// a second sequence. Each sequence's metadata is kept in an XML file, by default seq1.xml and
// seq2.xml in the working folder.
import icy.main.Icy;
import icy.sequence.Sequence;

import java.io.File;

import javax.swing.SwingUtilities;

import plugins.tprovoost.note.Annotation;

public class AnnotationExample
{
	public static void main(String[] args) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				Icy.getMainInterface().getMainFrame().setVisible(true);
				Icy.getMainInterface().addSequence(new Sequence(512, 400, new File(args.length > 0 ? args[0] : "seq1.xml")));
				new Annotation().run();
				Icy.getMainInterface().addSequence(new Sequence(300, 200, new File(args.length > 1 ? args[1] : "seq2.xml")));
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
	}
}
