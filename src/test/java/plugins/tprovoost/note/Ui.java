/*
 * Helpers that act on the annotation frame's private Swing fields and on the main window as a user
 * would; tests call them inside edt so that components are touched only on the Swing thread.
 */
package plugins.tprovoost.note;

import icy.gui.viewer.Viewer;
import icy.main.Icy;
import icy.painter.Painter;
import icy.sequence.Sequence;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the frame and the Icy stand-in on the Swing thread, as a user would. */
class Ui
{
	interface Step
	{
		void run() throws Exception;
	}

	/** Runs the step on the Swing thread; a failure there fails the test. */
	static void edt(Step step) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				step.run();
			}
			catch (Exception e)
			{
				// invokeAndWait rethrows this wrapped in an InvocationTargetException, so the test
				// fails with the step's exception as the cause.
				throw new RuntimeException(e);
			}
		});
	}

	static AnnotationFrame frame()
	{
		return AnnotationFrame.getAnnotationFrame();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(String name) throws Exception
	{
		// A name not declared in AnnotationFrame itself throws NoSuchFieldException; a wrong type
		// shows up as a ClassCastException where the caller assigns the result.
		Field f = AnnotationFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(frame());
	}

	static Viewer open(int width, int height, File file) throws Exception
	{
		Icy.getMainInterface().getMainFrame().setVisible(true);
		return Icy.getMainInterface().addSequence(new Sequence(width, height, file));
	}

	static void click(String text)
	{
		// The first match in a depth-first search is clicked; no match gives null and a
		// NullPointerException.
		button(Icy.getMainInterface().getMainFrame(), text).doClick();
	}

	private static AbstractButton button(Container container, String text)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container && button((Container) c, text) != null)
				return button((Container) c, text);
		}
		return null;
	}

	/** Types the text in the size field, then Enter. */
	static void size(String text) throws Exception
	{
		JTextField tf = field("tfSize");
		tf.setText(text);
		// The key listeners are called directly, not through the event queue, so only keyPressed
		// handlers on the field see the Enter.
		for (KeyListener l : tf.getKeyListeners())
			l.keyPressed(new KeyEvent(tf, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
	}

	static void mouse(Viewer viewer, int id, int x, int y)
	{
		// The canvas passes these canvas coordinates on as the image point.
		viewer.getCanvas().dispatchEvent(new MouseEvent(viewer.getCanvas(), id, 0, 0, x, y, 1, false));
	}

	static ArrayList<PainterNotes> notesPainters(Sequence sequence)
	{
		ArrayList<PainterNotes> result = new ArrayList<PainterNotes>();
		for (Painter p : sequence.getPainters())
			if (p instanceof PainterNotes)
				result.add((PainterNotes) p);
		return result;
	}
}
