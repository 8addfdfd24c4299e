/*
 * Holds the optional parameters of a crypto command and converts them to and from the command's
 * text form. Each setter stores a value and marks its key in the presence map. toCommandString
 * then writes only the marked parameters as " .name value" pairs in lowercase, after any select
 * and target filter text. parse works the other way: it reads the first comma-separated field of a
 * line, splits it on dots, and fills fields and presence flags from the pieces it recognises.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CryptoCommand extends Command {
    public SelectFilter select;
    public AccessFilter target;
    private long password;
    private int keyId;
    private boolean incCustom;
    private boolean excCustom;
    private String challenge;
    private int profile;
    private int bcValue;
    private int protMode;
    private int offset;
    private short criteriaIndex;
    /**
     * Keys are the exact strings used by the setters and toCommandString. Every key must be put in
     * the constructor, because toCommandString unboxes each get result and a missing key would
     * give null and throw.
     */
    private Map<String, Boolean> presence = new HashMap<>();

    @Override
    public COMMAND_TYPE getCommandType() {
        return COMMAND_TYPE.COMMAND_CRYPTO;
    }

    /**
     * Starts every optional parameter as absent, so a fresh command with no filters prints just
     * "crypto".
     */
    public CryptoCommand() {
        presence.put("Password", false);
        presence.put("KeyId", false);
        presence.put("IncCustom", false);
        presence.put("ExcCustom", false);
        presence.put("Challenge", false);
        presence.put("Profile", false);
        presence.put("bc", false);
        presence.put("ProtMode", false);
        presence.put("Offset", false);
        presence.put("CriteriaIndex", false);
    }

    public void setPassword(long password) {
        presence.put("Password", true);
        this.password = password;
    }

    public void setKeyId(int keyId) {
        presence.put("KeyId", true);
        this.keyId = keyId;
    }

    public void setIncCustom(boolean incCustom) {
        presence.put("IncCustom", true);
        this.incCustom = incCustom;
    }

    public void setExcCustom(boolean excCustom) {
        presence.put("ExcCustom", true);
        this.excCustom = excCustom;
    }

    public void setChallenge(String challenge) {
        presence.put("Challenge", true);
        this.challenge = challenge;
    }

    public void setProfile(int profile) {
        presence.put("Profile", true);
        this.profile = profile;
    }

    public void setBc(int bcValue) {
        presence.put("bc", true);
        this.bcValue = bcValue;
    }

    public void setProtMode(int protMode) {
        presence.put("ProtMode", true);
        this.protMode = protMode;
    }

    public void setOffset(int offset) {
        presence.put("Offset", true);
        this.offset = offset;
    }

    public void setCriteriaIndex(short criteriaIndex) {
        presence.put("CriteriaIndex", true);
        this.criteriaIndex = criteriaIndex;
    }

    @Override
    public String toCommandString() {
        StringBuilder builder = new StringBuilder();
        builder.append("crypto".toLowerCase(Locale.ENGLISH));
        if (this.select != null) {
            builder.append(this.select.toCommandString());
        }
        if (this.target != null) {
            builder.append(this.target.toCommandString());
        }
        if (this.presence.get("Password")) {
            // Parameter names are lowercased because findValue lowercases the name it looks for
            // but not the token text, so this is the only form parse can match.
            builder.append(" " + ".Password".toLowerCase(Locale.ENGLISH) + " ");
            // The password is written as uppercase hex with at least two digits, e.g. 0x1 gives
            // "01" and 0xA1B2 gives "A1B2", which parse reads back with radix 16.
            builder.append(String.format("%02X", password));
        }
        if (this.presence.get("KeyId")) {
            builder.append(" " + ".KeyId".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(keyId);
        }
        // Flag parameters carry no value: they appear only when both set and true, so
        // setIncCustom(false) prints nothing.
        if (this.presence.get("IncCustom") && incCustom) {
            builder.append(" " + ".IncCustom".toLowerCase(Locale.ENGLISH));
        }
        if (this.presence.get("ExcCustom") && excCustom) {
            builder.append(" " + ".ExcCustom".toLowerCase(Locale.ENGLISH));
        }
        if (this.presence.get("Challenge")) {
            builder.append(" " + ".Challenge".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(challenge);
        }
        if (this.presence.get("Profile")) {
            builder.append(" " + ".Profile".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(profile);
        }
        if (this.presence.get("bc")) {
            builder.append(" " + ".bc".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(bcValue);
        }
        if (this.presence.get("ProtMode")) {
            builder.append(" " + ".ProtMode".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(protMode);
        }
        if (this.presence.get("Offset")) {
            builder.append(" " + ".Offset".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(offset);
        }
        if (this.presence.get("CriteriaIndex")) {
            builder.append(" " + ".CriteriaIndex".toLowerCase(Locale.ENGLISH) + " ");
            builder.append(criteriaIndex);
        }
        return builder.toString();
    }

    @Override
    public void parse(String txt) {
        // Only the text before the first comma is read. Splitting it on dots yields one token per
        // parameter, e.g. "crypto .password 1A .keyid 2" gives "crypto ", "password 1A " and
        // "keyid 2".
        String[] tokens = txt.split(",")[0].split("\\.");
        // Fresh filter objects replace any earlier ones, and each parses the whole line, commas
        // included.
        select = new SelectFilter();
        select.parseCommand(txt);
        target = new AccessFilter();
        target.parseCommand(txt);
        
        // findValue takes the text after the first space of the first token that starts with the
        // lowercased key, so "password 1A " yields "1A", read as hex into 26.
        String value = ResponseParser.findValue(tokens, "Password");
        if(!ResponseParser.isBlank(value)) {
            this.password = (long)ResponseParser.convertValue(value, "long", "Hex");
            this.presence.put("Password", true);
        }
        value = ResponseParser.findValue(tokens, "KeyId");
        if(!ResponseParser.isBlank(value)) {
            this.keyId = (int)ResponseParser.convertValue(value, "int", "");
            this.presence.put("KeyId", true);
        }
        // A flag counts as present when any token starts with its name in any case. When absent,
        // the flag value is cleared but its presence entry is left as it was.
        if (ResponseParser.hasKey(tokens, "IncCustom")) {
            this.presence.put("IncCustom", true);
            this.incCustom = true;
        } else {
            this.incCustom = false;
        }
        if (ResponseParser.hasKey(tokens, "ExcCustom")) {
            this.presence.put("ExcCustom", true);
            this.excCustom = true;
        } else {
            this.excCustom = false;
        }
        value = ResponseParser.findValue(tokens, "Challenge");
        if(!ResponseParser.isBlank(value)) {
            this.challenge = value;
            this.presence.put("Challenge", true);
        }
        value = ResponseParser.findValue(tokens, "Profile");
        if(!ResponseParser.isBlank(value)) {
            this.profile = (int)ResponseParser.convertValue(value, "int", "");
            this.presence.put("Profile", true);
        }
        value = ResponseParser.findValue(tokens, "bc");
        if(!ResponseParser.isBlank(value)) {
            this.bcValue = (int)ResponseParser.convertValue(value, "int", "");
            this.presence.put("bc", true);
        }
        value = ResponseParser.findValue(tokens, "ProtMode");
        if(!ResponseParser.isBlank(value)) {
            this.protMode = (int)ResponseParser.convertValue(value, "int", "");
            this.presence.put("ProtMode", true);
        }
        value = ResponseParser.findValue(tokens, "Offset");
        if(!ResponseParser.isBlank(value)) {
            this.offset = (int)ResponseParser.convertValue(value, "int", "");
            this.presence.put("Offset", true);
        }
        value = ResponseParser.findValue(tokens, "CriteriaIndex");
        if(!ResponseParser.isBlank(value)) {
            // Decimal conversions throw NumberFormatException on non-numeric text; for
            // criteriaIndex, a value outside the short range, such as 40000, throws as well.
            this.criteriaIndex = (short)ResponseParser.convertValue(value, "short", "");
            this.presence.put("CriteriaIndex", true);
        }
    }
}
