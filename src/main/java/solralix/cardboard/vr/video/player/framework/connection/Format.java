package solralix.cardboard.vr.video.player.framework.connection;

public class Format {
	
	protected int mId;
	
	
	public Format(String pFormatString) {
		// Only the text before the first "/" is parsed, so "18/640x360" gives id 18; a non-numeric
		// prefix throws NumberFormatException.
		mId = Integer.parseInt(pFormatString.split("/")[0]);
	}
	
	public Format(int pId) {
		mId = pId;
	}
	
	public int getId() {
		return mId;
	}

	/**
	 * Equality compares only the id, and hashCode follows it, so equal formats hash alike.
	 */
	@Override
	public boolean equals(Object pObject) {
		if (pObject instanceof Format)
			return ((Format)pObject).mId == mId;
		
		return false;
	}

	@Override
	public int hashCode() {
		return mId;
	}
}
