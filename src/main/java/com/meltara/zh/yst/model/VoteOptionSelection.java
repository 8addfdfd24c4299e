/*
 * Pairs a VoteOption with the user's current selection flag. The option is fixed at construction
 * and has no setter, while the selection can change freely.
 */
package com.meltara.zh.yst.model;

/**
 * 自定义投票数据实体类.
 *
 */
public class VoteOptionSelection {
	
	private VoteOption option;
	
    /**
     * 用户当前的选择.
     */
    private boolean selected;
    
    public VoteOptionSelection(final VoteOption option) {
        super();
        this.option = option;
        // Each new selection starts unselected, whatever the option's own checked value is.
        this.selected = false;
    }

	public VoteOption getOption() {
		return option;
	}

    public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	
}
