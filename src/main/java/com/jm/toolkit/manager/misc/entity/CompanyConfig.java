/*
 * Holds one company's configuration, parsed from JSON in the contact config reply, with its nested
 * SimpleConfig items and value equality over all five fields.
 */
package com.jm.toolkit.manager.misc.entity;

import java.util.List;
import java.util.Objects;

public class CompanyConfig {
    /**
     * Compared with TypeValue.getType() to decide that an item's value parses as a CompanyConfig.
     */
    public static String TYPE = "companyType";
	private String id;
	private String name;
	private String icon;
	/**
	 * Starts true, so an instance counts as the main company unless something sets it false.
	 */
	private boolean isMainCorp =true;
	private List<SimpleConfig>corpItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isMainCorp() {
		return isMainCorp;
	}

	public void setMainCorp(boolean mainCorp) {
		isMainCorp = mainCorp;
	}

	public List<SimpleConfig> getCorpItems() {
		return corpItems;
	}

	public void setCorpItems(List<SimpleConfig> corpItems) {
		this.corpItems = corpItems;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CompanyConfig)) return false;
		CompanyConfig that = (CompanyConfig) o;
		// corpItems is compared with List.equals, so the same items in a different order make the
		// objects unequal; hashCode uses the same five fields, which keeps the two consistent.
		return isMainCorp() == that.isMainCorp() &&
				Objects.equals(getId(), that.getId()) &&
				Objects.equals(getName(), that.getName()) &&
				Objects.equals(getIcon(), that.getIcon()) &&
				Objects.equals(getCorpItems(), that.getCorpItems());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getId(), getName(), getIcon(), isMainCorp(), getCorpItems());
	}
}
