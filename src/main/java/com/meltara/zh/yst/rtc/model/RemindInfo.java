/*
 * Extends BaseRemindInfo with a summary string, a list of open ids and a list of LinksBean links,
 * each with a getter and setter. Getters hand back the stored list itself and setters keep the
 * list they are given, so a caller's later changes to that list show up here.
 */
package com.meltara.zh.yst.rtc.model;

import android.support.annotation.Keep;

import com.meltara.zh.sdk.baselib.aop.GetCheck;

import java.util.List;

@Keep
@GetCheck
public class RemindInfo extends BaseRemindInfo{
        private String sumarry;
        private List<String> openIds;

        public String getSumarry() {
                return sumarry;
        }

        public void setSumarry(final String sumarry) {
                this.sumarry = sumarry;
        }

        public List<LinksBean> getLinks() {
                return links;
        }

        public void setLinks(final List<LinksBean> links) {
                this.links = links;
        }

        /**
         * The field is declared below its accessors.
         */
        private List<LinksBean> links;

        public List<String> getOpenIds() {
                return openIds;
        }

        public void setOpenIds(final List<String> openIds) {
                this.openIds = openIds;
        }
}
