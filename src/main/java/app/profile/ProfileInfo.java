/*
 * Mutable bean holding one profile's text and numeric fields; each getter returns its private
 * field and each setter overwrites it, with no validation, copying or logic between fields.
 * Setting one value never changes another. An object from the default constructor starts with
 * every String null and every number zero, so readers must handle nulls until the setters have
 * run.
 */
package app.profile;

public class ProfileInfo {

    /**
     * Stays 0 until set explicitly; the other setters never touch it, so callers that want it
     * current must update it themselves.
     */
    private long lastUpdated;

    private String nickname;
    private String avatarUrl;
    /**
     * Ints default to 0 and are stored exactly as given; any meaning of particular values is left
     * to callers.
     */
    private int gender;
    private String email;
    private int level;
    private String signature;
    private long loginTime;

    private String department;
    private String company;

    private String province;
    private String city;
    private String address;
    private String phone;
    private String zipCode;
    private String website;
    private String occupation;

    private String remark;

    private String bio;

    /**
     * String setters accept null and empty values alike, so a getter may return either.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the raw stored long; no conversion or unit is applied here.
     */
    public long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Company and department have separate setters; setting one neither clears nor fills the
     * other.
     */
    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }
}
