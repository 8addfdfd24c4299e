package com.meltara.zh.yst.model;

/**
 * 自定义投票数据实体类.
 *
 */
public class VoteOption {

    /**
     * 标签.
     */
    private String label;

    /**
     * 选中 true.
     */
    private boolean checked;
    
    /**
     * 投票数.
     */
    private int votes;

    /**
     * Kind of entry when the option is a row of the direct list (0 = @ messages, …).
     */
    private int type;

    /**
     * votes is not set here, so it stays 0 until setVotes is called.
     */
    public VoteOption(final String label, final boolean checked) {
        super();
        this.label = label;
        this.checked = checked;
    }

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

    
}
