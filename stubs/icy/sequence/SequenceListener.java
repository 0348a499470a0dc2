// Stand-in for Icy's SequenceListener.
package icy.sequence;

public interface SequenceListener
{
	void sequenceChanged(SequenceEvent sequenceEvent);

	void sequenceClosed(Sequence sequence);
}
