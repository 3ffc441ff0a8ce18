package cn.uc.paysdk.log.impl;

/**
 * Accepts every file or none, as it was made.
 */
public class BooleanUploadFilter implements UploadFilter {
	private final boolean mAccept;

	public BooleanUploadFilter(boolean accept) {
		mAccept = accept;
	}

	@Override
	public boolean filter(String path) {
		// path is ignored: true uploads everything and false blocks everything.
		return mAccept;
	}
}
