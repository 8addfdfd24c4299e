/*
 * Holds one row of the session table as read by SessionDao: the peer id and session type, display
 * flags, the last message's type, status, content and time, and the draft fields. Identity rests
 * on peerId and exact class alone, so two sessions with the same peer match whatever their other
 * fields hold.
 */
package chat.db;

public class Session {
	
	protected int sessionType;
	protected long peerId;
	protected String sessionName; 
	protected boolean isTop;

	protected boolean isShow;
	protected int unreadCount;

	protected boolean isAtMe;
	
	

	protected int msgType;
	protected int msgStatus;
	protected String lastMsgContent;
	protected long msgTime;
	
	// 草稿
	protected int draftType;
	protected String draftContent;
	protected long draftTime;


	public int getDraftType() {
		return draftType;
	}

	public void setDraftType(int draftType) {
		this.draftType = draftType;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public int getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(int msgStatus) {
		this.msgStatus = msgStatus;
	}

	public void setLastMsgContent(String msgContent) {
		this.lastMsgContent = msgContent;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}


	public void setDraftContent(String draftContent) {
		this.draftContent = draftContent;
	}


	public long getDraftTime() {
		return draftTime;
	}

	public void setDraftTime(long draftTime) {
		this.draftTime = draftTime;
	}


	/**
	 * Used by SessionFactory; the public no-arg constructor leaves peerId and sessionType at 0.
	 */
	protected Session(long peerId, int sessionType) {
		this.peerId = peerId;
		this.sessionType = sessionType;
	}


	public Session() {
		super();
	}

	public int getSessionType() {

		return sessionType;
	}
	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}
	public long getPeerId() {
		return peerId;
	}


	public String getSessionName() {
		return sessionName;
	}	

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}


	
	public boolean isTop() {
		return isTop;
	}
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}



	@Override
	public int hashCode() {
		final int prime = 31;
		// Adds 31 to peerId and truncates to int, e.g. peerId 5 gives 36; ids beyond the int range
		// wrap, which still agrees with equals.
		int hashCode= (int) (prime + peerId);
		return hashCode;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares with getClass, so a subclass instance never equals a plain Session even with
		// the same peerId.
		if (getClass() != obj.getClass())
			return false;
		Session other = (Session) obj;
		if (peerId != other.getPeerId())
			return false;
		return true;
	}	
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	



	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public boolean isAtMe() {
		return isAtMe;
	}
	public void setAtMe(boolean isAtMe) {
		this.isAtMe = isAtMe;
	}


	
	
}
