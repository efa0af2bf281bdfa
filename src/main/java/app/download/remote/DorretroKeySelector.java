/*
 * Extracts a sort or grouping key from a RemoteDownloadDataBlockEntity, picked by selectorType.
 * The four shared instances cover types 0 to 3, and invoke casts its argument and delegates to
 * select.
 */
package app.download.remote;

import functions.Function1;

import app.collections.Function1Base;

import app.storage.RemoteDownloadDataBlockEntity;

import support.StringUtils;

public final class DorretroKeySelector extends Function1Base implements Function1 {

	public static final DorretroKeySelector bucketSelector = new DorretroKeySelector(0);
	public static final DorretroKeySelector countSelector = new DorretroKeySelector(1);
	public static final DorretroKeySelector stateSelector = new DorretroKeySelector(2);
	public static final DorretroKeySelector timeSelector = new DorretroKeySelector(3);

	public final int selectorType;

	public DorretroKeySelector(int selectorType) {
		super(1);
		this.selectorType = selectorType;
	}

	public final Comparable select(RemoteDownloadDataBlockEntity block) {
		switch (selectorType) {
			case 0:
				StringUtils.checkNotNullParameter(block, "it");
				// The bucket is the remainder of trep by 16, so 37 gives 5.
				return block.trep % 16;
			case 1:
				StringUtils.checkNotNullParameter(block, "it");
				return block.dateTime;
			case 2:
				StringUtils.checkNotNullParameter(block, "it");
				return block.wrapAroundCounter;
			// Any type other than 0, 1 or 2 falls through to here, including the 3 used by
			// timeSelector.
			default:
				StringUtils.checkNotNullParameter(block, "it");
				return block.blockSequenceCounter;
		}
	}

	@Override
	public final Object invoke(Object p) {
		return select((RemoteDownloadDataBlockEntity) p);
	}
}
