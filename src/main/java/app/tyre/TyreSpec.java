/*
 * Holds a fixed table of 30 specs, each with outer and inner width and height and a layout. Each
 * constructor call derives a capacity from that layout. The layout supplies a base value and an
 * array of records, and each record adds its size plus the base, times its count. Specs are built
 * once, in static initialization, and their fields are final.
 */
package app.tyre;

import app.receivers.AlertDialogBuilder;

import records.RecordToLine;

public final class TyreSpec
{
	/**
	 * Indexes run 1 to 30 in array order, so SPECS[i].index equals i + 1. Entries 1 to 24 have
	 * equal outer width and height, and equal inner width and height, while 25 to 30 differ. Entry
	 * 24 alone builds its layout from two records instead of a number, one record and 0.
	 */
	public static final TyreSpec[] SPECS = {new TyreSpec(1, 10, 10, 8, 8, new AlertDialogBuilder(5, new RecordToLine(1, 3), 0)),
		new TyreSpec(2, 12, 12, 10, 10, new AlertDialogBuilder(7, new RecordToLine(1, 5), 0)),
		new TyreSpec(3, 14, 14, 12, 12, new AlertDialogBuilder(10, new RecordToLine(1, 8), 0)),
		new TyreSpec(4, 16, 16, 14, 14, new AlertDialogBuilder(12, new RecordToLine(1, 12), 0)),
		new TyreSpec(5, 18, 18, 16, 16, new AlertDialogBuilder(14, new RecordToLine(1, 18), 0)),
		new TyreSpec(6, 20, 20, 18, 18, new AlertDialogBuilder(18, new RecordToLine(1, 22), 0)),
		new TyreSpec(7, 22, 22, 20, 20, new AlertDialogBuilder(20, new RecordToLine(1, 30), 0)),
		new TyreSpec(8, 24, 24, 22, 22, new AlertDialogBuilder(24, new RecordToLine(1, 36), 0)),
		new TyreSpec(9, 26, 26, 24, 24, new AlertDialogBuilder(28, new RecordToLine(1, 44), 0)),
		new TyreSpec(10, 32, 32, 14, 14, new AlertDialogBuilder(36, new RecordToLine(1, 62), 0)),
		new TyreSpec(11, 36, 36, 16, 16, new AlertDialogBuilder(42, new RecordToLine(1, 86), 0)),
		new TyreSpec(12, 40, 40, 18, 18, new AlertDialogBuilder(48, new RecordToLine(1, 114), 0)),
		new TyreSpec(13, 44, 44, 20, 20, new AlertDialogBuilder(56, new RecordToLine(1, 144), 0)),
		new TyreSpec(14, 48, 48, 22, 22, new AlertDialogBuilder(68, new RecordToLine(1, 174), 0)),
		new TyreSpec(15, 52, 52, 24, 24, new AlertDialogBuilder(42, new RecordToLine(2, 102), 0)),
		new TyreSpec(16, 64, 64, 14, 14, new AlertDialogBuilder(56, new RecordToLine(2, 140), 0)),
		new TyreSpec(17, 72, 72, 16, 16, new AlertDialogBuilder(36, new RecordToLine(4, 92), 0)),
		new TyreSpec(18, 80, 80, 18, 18, new AlertDialogBuilder(48, new RecordToLine(4, 114), 0)),
		new TyreSpec(19, 88, 88, 20, 20, new AlertDialogBuilder(56, new RecordToLine(4, 144), 0)),
		new TyreSpec(20, 96, 96, 22, 22, new AlertDialogBuilder(68, new RecordToLine(4, 174), 0)),
		new TyreSpec(21, 104, 104, 24, 24, new AlertDialogBuilder(56, new RecordToLine(6, 136), 0)),
		new TyreSpec(22, 120, 120, 18, 18, new AlertDialogBuilder(68, new RecordToLine(6, 175), 0)),
		new TyreSpec(23, 132, 132, 20, 20, new AlertDialogBuilder(62, new RecordToLine(8, 163), 0)),
		new TyreSpec(24, 144, 144, 22, 22, new AlertDialogBuilder(new RecordToLine(8, 156), new RecordToLine(2, 155))),
		new TyreSpec(25, 8, 18, 6, 16, new AlertDialogBuilder(7, new RecordToLine(1, 5), 0)),
		new TyreSpec(26, 8, 32, 6, 14, new AlertDialogBuilder(11, new RecordToLine(1, 10), 0)),
		new TyreSpec(27, 12, 26, 10, 24, new AlertDialogBuilder(14, new RecordToLine(1, 16), 0)),
		new TyreSpec(28, 12, 36, 10, 16, new AlertDialogBuilder(18, new RecordToLine(1, 22), 0)),
		new TyreSpec(29, 16, 36, 14, 16, new AlertDialogBuilder(24, new RecordToLine(1, 32), 0)),
		new TyreSpec(30, 16, 48, 14, 22, new AlertDialogBuilder(28, new RecordToLine(1, 49), 0)),
	};

	/**
	 * Capacity is the only field computed rather than passed in.
	 */
	public final int index, outerWidth, outerHeight, innerWidth, innerHeight, capacity;

	public final AlertDialogBuilder layout;

	public TyreSpec(final int index, final int outerWidth, final int outerHeight, final int innerWidth, final int innerHeight, final AlertDialogBuilder layout)
	{
		this.index = index;
		this.outerWidth = outerWidth;
		this.outerHeight = outerHeight;
		this.innerWidth = innerWidth;
		this.innerHeight = innerHeight;
		this.layout = layout;
		// The base is added to every record's size, not once per spec.
		final int base = layout.iconResId;
		int total = 0;
		// The payload must be a RecordToLine array, or the cast throws ClassCastException during
		// construction.
		for (final RecordToLine record : (RecordToLine[]) layout.payload)
		{
			final int count = record.count();
			int size;
			// Every kind, 3 included, takes its size from record.value.
			switch (record.kind)
			{
				case 3:
					size = record.value;
					break;
				default:
					size = record.value;
					break;
			}
			// For example, a base of 5 with a record of value 4 and count 2 adds (4 + 5) * 2 = 18.
			// The sum is int arithmetic, so an overflow would wrap silently.
			total += (size + base) * count;
		}
		capacity = total;
	}

	@Override
	public final String toString()
	{
		// The string form is the bare index, for example "7" for the seventh entry.
		return String.valueOf(index);
	}
}
