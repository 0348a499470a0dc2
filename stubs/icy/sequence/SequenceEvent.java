// Stand-in for Icy's SequenceEvent: only painter changes are told here.
package icy.sequence;

public class SequenceEvent
{
	public enum SequenceEventSourceType
	{
		SEQUENCE_PAINTER
	}

	public SequenceEventSourceType getSourceType()
	{
		return SequenceEventSourceType.SEQUENCE_PAINTER;
	}
}
