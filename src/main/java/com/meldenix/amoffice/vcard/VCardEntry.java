/*
 * Collects one contact's name, phones, emails and organizations from parsed vCard property lines.
 * Each VCardEntry2 passed to add is matched on its upper-case name: FN, N, TEL, EMAIL and ORG fill
 * the fields and any other property is ignored. The lists keep insertion order and accept
 * duplicates, and the getters return the live lists. NameData falls back to family plus given name
 * when FN is empty.
 */
package com.meldenix.amoffice.vcard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张名片（vCard）的联系人信息：姓名、电话、邮箱、单位
 */
public class VCardEntry {

    /** 电话类型，与通讯录的类型值一致：1 住宅，2 手机，3 单位，4 单位传真，7 其他 */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_WORK = 3;
    public static final int TYPE_FAX_WORK = 4;
    public static final int TYPE_OTHER = 7;

    /**
     * A single name record: a later FN or N line overwrites the earlier values instead of adding a
     * second name.
     */
    private final NameData nameData = new NameData();
    private final List<PhoneData> phoneList = new ArrayList<>();
    private final List<EmailData> emailList = new ArrayList<>();
    private final List<OrganizationData> organizationList = new ArrayList<>();

    /**
     * 收入一个属性行
     */
    public void add(VCardEntry2 property) {
        String name = property.getName();
        if ("FN".equals(name)) {
            // getValue returns "" for a missing segment, so these fields are not left null once
            // their line has been seen.
            nameData.formattedName = property.getValue(0);
        } else if ("N".equals(name)) {
            // N:姓;名;中间名;前缀;后缀
            nameData.familyName = property.getValue(0);
            // Only the first two N segments are kept; middle name, prefix and suffix are dropped.
            nameData.givenName = property.getValue(1);
        } else if ("TEL".equals(name)) {
            // The number is the first value segment; its type comes from all TYPE parameters on
            // the line.
            phoneList.add(new PhoneData(phoneType(property.getParams("TYPE")), property.getValue(0)));
        } else if ("EMAIL".equals(name)) {
            emailList.add(new EmailData(property.getValue(0)));
        } else if ("ORG".equals(name)) {
            // "ORG:Acme;Sales" gives company Acme and department Sales; without a ; the department
            // is "".
            organizationList.add(new OrganizationData(property.getValue(0), property.getValue(1)));
        }
    }

    /**
     * Checked in priority order, so TYPE=WORK,FAX gives TYPE_FAX_WORK (4), not TYPE_WORK; no TYPE
     * or unknown values give TYPE_OTHER. types is never null because getParams returns an empty
     * list, and values are already upper-cased.
     */
    private static int phoneType(List<String> types) {
        if (types.contains("CELL")) {
            return TYPE_MOBILE;
        } else if (types.contains("FAX")) {
            return TYPE_FAX_WORK;
        } else if (types.contains("WORK")) {
            return TYPE_WORK;
        } else if (types.contains("HOME")) {
            return TYPE_HOME;
        }
        return TYPE_OTHER;
    }

    public NameData getNameData() {
        return nameData;
    }

    public List<PhoneData> getPhoneList() {
        return phoneList;
    }

    public List<EmailData> getEmailList() {
        return emailList;
    }

    public List<OrganizationData> getOrganizationList() {
        return organizationList;
    }

    public static class NameData {
        private String formattedName;
        private String familyName;
        private String givenName;

        /**
         * 显示名：FN，没有时由 N 的姓、名拼成
         */
        public String getFormattedName() {
            // isEmpty treats null and "" alike, so an empty FN still falls back to N.
            if (!TextUtils.isEmpty(formattedName)) {
                return formattedName;
            }
            String family = familyName == null ? "" : familyName;
            String given = givenName == null ? "" : givenName;
            // No separator is inserted: family Smith and given Anna give "SmithAnna"; with neither
            // set the result is "".
            return family + given;
        }
    }

    public static class PhoneData {
        private final int type;
        private final String number;

        PhoneData(int type, String number) {
            this.type = type;
            this.number = number;
        }

        public int getType() {
            return type;
        }

        public String getNumber() {
            return number;
        }
    }

    public static class EmailData {
        private final String address;

        EmailData(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class OrganizationData {
        private final String company;
        private final String department;

        OrganizationData(String company, String department) {
            this.company = company;
            this.department = department;
        }

        public String getCompany() {
            return company;
        }

        public String getDepartment() {
            return department;
        }
    }
}
