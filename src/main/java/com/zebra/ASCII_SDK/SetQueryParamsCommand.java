/*
 * Holds the optional query settings of a set-query-params command (select flag, session, target
 * state and population) and converts them to and from command text. Setters and parse mark each
 * supplied field in the presence map. encode writes only marked fields, emitting the three enum
 * fields through getEnumValue and population as a plain number. parse maps text back to enum
 * constants with each enum's getEnum.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SetQueryParamsCommand extends Command {

    private ENUM_SL_FLAG querySelect;
    private ENUM_SESSION querySession;
    private ENUM_STATE   queryTarget;
    private int          population;
    /**
     * All four keys are seeded to false so encode can unbox every lookup.
     */
    private Map<String,Boolean> presence = new HashMap<>();

    public SetQueryParamsCommand() {
        presence.put("QuerySelect", false);
        presence.put("QuerySession", false);
        presence.put("QueryTarget", false);
        presence.put("Population", false);
    }

    @Override
    public COMMAND_TYPE getType() {
        return COMMAND_TYPE.COMMAND_SETQUERYPARAMS;
    }

    public ENUM_SL_FLAG getQuerySelect() {
        return querySelect;
    }

    public void setQuerySelect(ENUM_SL_FLAG querySelect) {
        presence.put("QuerySelect", true);
        this.querySelect = querySelect;
    }

    public ENUM_SESSION getQuerySession() {
        return querySession;
    }

    public void setQuerySession(ENUM_SESSION querySession) {
        presence.put("QuerySession", true);
        this.querySession = querySession;
    }

    public ENUM_STATE getQueryTarget() {
        return queryTarget;
    }

    public void setQueryTarget(ENUM_STATE queryTarget) {
        presence.put("QueryTarget", true);
        this.queryTarget = queryTarget;
    }

    public int getPopulation() {
        return population;
    }

    public void setPopulation(int population) {
        presence.put("Population", true);
        this.population = population;
    }

    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetQueryParams".toLowerCase(Locale.ENGLISH));
        // The three enum setters must receive non-null values, because a marked field is
        // dereferenced here through getEnumValue.
        if  (presence.get("QuerySelect")) {
            sb.append(" " + ".QuerySelect".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(querySelect.getEnumValue());
        }
        if  (presence.get("QuerySession")) {
            sb.append(" " + ".QuerySession".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(querySession.getEnumValue());
        }
        if  (presence.get("QueryTarget")) {
            sb.append(" " + ".QueryTarget".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(queryTarget.getEnumValue());
        }
        // Example: setPopulation(16) alone gives 'setqueryparams .population 16'.
        if  (presence.get("Population")) {
            sb.append(" " + ".Population".toLowerCase(Locale.ENGLISH) + " ");
            sb.append(population);
        }

        return sb.toString();
    }

    @Override
    public void parse(String asciiString) {
        /* make necessary splits to parse and save fetch corresponding elements
         *  to update the object */
        String head = asciiString.split(",")[0];
        // Keys are looked up among the dot-separated tokens of the header, which is the text
        // before the first comma.
        String[] keyarray = head.split("\\.");

        String temp = ResponseParser.findValue(keyarray, "QuerySelect");
        // A blank or missing value leaves the field and its presence mark unchanged, so earlier
        // settings are kept.
        if  (!ResponseParser.isBlank(temp)) {
            this.querySelect = ENUM_SL_FLAG.getEnum(temp);
            presence.put("QuerySelect", true);
        }

        temp = ResponseParser.findValue(keyarray, "QuerySession");
        if  (!ResponseParser.isBlank(temp)) {
            this.querySession = ENUM_SESSION.getEnum(temp);
            presence.put("QuerySession", true);
        }

        temp = ResponseParser.findValue(keyarray, "QueryTarget");
        if  (!ResponseParser.isBlank(temp)) {
            this.queryTarget = ENUM_STATE.getEnum(temp);
            presence.put("QueryTarget", true);
        }

        temp = ResponseParser.findValue(keyarray, "Population");
        if  (!ResponseParser.isBlank(temp)) {
            // Population passes through convertValue with type 'int' and is cast back to int.
            this.population = (int) ResponseParser.convertValue(temp, "int", "");
            presence.put("Population", true);
        }
    }
}
