/*
 * Turns one received conference command notification into a typed record. The private constructor
 * maps the command's type string to a COMMANDINFO_ constant and fills only the matching nested
 * holder, so every other holder stays null. Both JSON payloads, the conference object and the
 * member list, are parsed before any branch runs. User URIs inside them, and the sender's URI, are
 * turned into user IDs through the MtcEngine singleton. A JSONException is caught and printed, so
 * a returned record can carry a type whose holder is only partly filled.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.justalk.cloud.lemon.MtcConf2Constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JCConferenceCommandInfo implements MtcConf2Constants {

    /**
     * Marker annotation for the COMMANDINFO_ values; with SOURCE retention it is discarded at
     * compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface JCConferenceCommandType {
    }

    /**
     * The type field holds one of these values, 0 through 12, with 0 meaning no recognised
     * command.
     */
    public static final int COMMANDINFO_NONE = 0;
    public static final int COMMANDINFO_LOCK = 1;
    public static final int COMMANDINFO_MUTE = 2;
    public static final int COMMANDINFO_ALLMUTE = 3;
    public static final int COMMANDINFO_CHANGE_CHAIRMAN = 4;
    public static final int COMMANDINFO_CUSTOM_PROPERTY_CHANGED = 5;
    public static final int COMMANDINFO_SCREEN_SHARE_START = 6;
    public static final int COMMANDINFO_SCREEN_SHARE_STOP = 7;
    public static final int COMMANDINFO_DELIVERY_JOIN = 8;
    public static final int COMMANDINFO_DELAY_REMIND = 9;
    public static final int COMMANDINFO_DELAY = 10;
    public static final int COMMANDINFO_FOCUS = 11;
    public static final int COMMANDINFO_HANDUP = 12;

    public int type;
    public String operatorUserId;

    public CommandLock commandLock;//当type为COMMANDINFO_LOCK时有效
    public CommandMute commandMute;//当type为COMMANDINFO_MUTE和COMMANDINFO_ALLMUTE时有效
    public CommandChangeChairman commandChangeChairman;//当type为COMMANDINFO_CHANGE_CHAIRMAN时有效
    public CommandDelay commandDelay;//当type为COMMANDINFO_DELAY时有效
    public CommandFocus commandFocus;//当type为COMMANDINFO_FOCUS时有效
    public CommandHandUp commandHandUp;//当type为COMMANDINFO_HANDUP时有效

    /**
     * Leaves type at 0 and every holder null; parsed records come from create instead.
     */
    JCConferenceCommandInfo() {

    }

    static JCConferenceCommandInfo create(JCNotify.Conf2.CommandReceived cmd) {
        return new JCConferenceCommandInfo(cmd);
    }

    private JCConferenceCommandInfo(JCNotify.Conf2.CommandReceived cmd) {
        // Because type starts as NONE, a command string that matches no branch, or a notification
        // whose two payloads are both empty, comes back with no holder set.
        type = COMMANDINFO_NONE;
        // Set before the try block, so the operator ID is filled even when payload parsing fails.
        operatorUserId =  MtcEngine.getInstance().userUriToUserId(cmd.uri);
        try {
            // Parsing runs only if at least one payload is non-empty; "delayRemind" needs no data
            // but is still skipped, and stays NONE, when both are empty.
            if (!TextUtils.isEmpty(cmd.conference) || !TextUtils.isEmpty(cmd.memberList)) {
                JSONObject conferenceObj = new JSONObject();
                if (!TextUtils.isEmpty(cmd.conference)) {
                    // A malformed conference string throws here, before any type is chosen, so the
                    // record stays NONE.
                    conferenceObj = new JSONObject(cmd.conference);
                }
                JSONArray memberArr = new JSONArray();
                if (!TextUtils.isEmpty(cmd.memberList)) {
                    memberArr = new JSONArray(cmd.memberList);
                }

                // Matching is exact and case-sensitive against the protocol strings, for example
                // "handsUp" and "allMute".
                if (cmd.type.equals("lock")) {
                    type = COMMANDINFO_LOCK;
                    commandLock = new CommandLock();
                    // Each branch reads only one source. lock, allMute and delay read
                    // conferenceObj; mute, changeChairman, focus and handsUp read memberArr. A
                    // source that was empty stays an empty object or array, so its values read as
                    // defaults.
                    commandLock.lock = conferenceObj.optInt("isConfLock") == 1;
                } else if (cmd.type.equals("mute")) {
                    type = COMMANDINFO_MUTE;
                    commandMute = new CommandMute();

                    // Only the first member entry is read. On an empty array this throws, and the
                    // catch leaves type MUTE with mute false, result false and userId null.
                    JSONObject obj = memberArr.getJSONObject(0);

                    commandMute.mute = obj.optInt("isMemberMute") == 1;
                    commandMute.userId = MtcEngine.getInstance().userUriToUserId(obj.optString("userIdentity"));
                    // result becomes true only after mute and userId have been read, so false
                    // marks a parse that stopped early.
                    commandMute.result = true;
                } else if (cmd.type.equals("allMute")) {
                    type = COMMANDINFO_ALLMUTE;
                    commandMute = new CommandMute();
                    commandMute.mute = conferenceObj.optInt("isAllMute") == 1;
                    commandMute.result = true;
                } else if (cmd.type.equals("changeChairman")) {
                    type = COMMANDINFO_CHANGE_CHAIRMAN;
                    commandChangeChairman = new CommandChangeChairman();
                    // A member with isChairman 1 becomes the current chairman and any other member
                    // becomes the previous one; if several match, the last one wins. For example,
                    // [{A,1},{B,0}] gives current A and previous B.
                    for (int i = 0; i < memberArr.length(); i++) {
                        if (memberArr.getJSONObject(i).optInt("isChairman") == 1) {
                            commandChangeChairman.currentChairmanUserId = MtcEngine.getInstance().userUriToUserId(memberArr.getJSONObject(i).optString("userIdentity"));
                        } else {
                            commandChangeChairman.previousChairmanUserId = MtcEngine.getInstance().userUriToUserId(memberArr.getJSONObject(i).optString("userIdentity"));
                        }
                    }
                } else if (cmd.type.equals("delayRemind")) {
                    // No holder is created because this notice carries no data.
                    type = COMMANDINFO_DELAY_REMIND;
                } else if (cmd.type.equals("delay")) {
                    type = COMMANDINFO_DELAY;
                    commandDelay = new CommandDelay();
                    // A missing keepDuration reads as 0 through optInt.
                    commandDelay.duration = conferenceObj.optInt("keepDuration");
                } else if (cmd.type.equals("focus")) {
                    type = COMMANDINFO_FOCUS;
                    commandFocus = new CommandFocus();
                    // Members with isFocus 1 go to the focus list and all others, including a
                    // missing flag, go to the cancel list. Lists are created lazily, so a side
                    // with no members stays null rather than empty. For example,
                    // [{A,1},{B,0},{C,1}] gives focus [A, C] and cancel [B].
                    for (int i = 0; i < memberArr.length(); i++) {
                        JSONObject memberObj = memberArr.getJSONObject(i);
                        String addFortVideo = MtcEngine.getInstance().userUriToUserId(memberObj.optString("userIdentity"));
                        if (memberObj.optInt("isFocus") == 1) {
                            if (commandFocus.focusParticipantUserId == null) {
                                commandFocus.focusParticipantUserId = new ArrayList<>();
                            }
                            commandFocus.focusParticipantUserId.add(addFortVideo);
                        } else {
                            if (commandFocus.cancelFocusParticipantUserId == null) {
                                commandFocus.cancelFocusParticipantUserId = new ArrayList<>();
                            }
                            commandFocus.cancelFocusParticipantUserId.add(addFortVideo);
                        }
                    }
                } else if (cmd.type.equals("handsUp")) {
                    type = COMMANDINFO_HANDUP;
                    commandHandUp = new CommandHandUp();
                    // This follows the same split as focus, keyed on isHandsUp. A list with no
                    // entries stays null.
                    for (int i = 0; i < memberArr.length(); i++) {
                        JSONObject memberObj = memberArr.getJSONObject(i);
                        String addJCConferenceParticipant = MtcEngine.getInstance().userUriToUserId(memberObj.optString("userIdentity"));
                        if (memberObj.optInt("isHandsUp") == 1) {
                            if (commandHandUp.handUpParticipantUserId == null) {
                                commandHandUp.handUpParticipantUserId = new ArrayList<>();
                            }
                            commandHandUp.handUpParticipantUserId.add(addJCConferenceParticipant);
                        } else {
                            if (commandHandUp.cancelHandUpParticipantUserId == null) {
                                commandHandUp.cancelHandUpParticipantUserId = new ArrayList<>();
                            }
                            commandHandUp.cancelHandUpParticipantUserId.add(addJCConferenceParticipant);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // The error is only printed; the caller still receives the record with whatever was
            // set before the failure.
            e.printStackTrace();
        }
    }

    // 当type为COMMANDINFO_LOCK时有效
    public class CommandLock {
        public boolean lock;
    }

    // 当type为COMMANDINFO_MUTE和COMMANDINFO_ALLMUTE时有效
    public static class CommandMute {
        /**
         * Unlike the other holders, CommandMute is a static nested class, so it can be
         * instantiated without an enclosing JCConferenceCommandInfo.
         */
        public boolean mute;
        public boolean result;//是否执行成功，false表示失败
        /**
         * This is filled only for COMMANDINFO_MUTE and is left null for COMMANDINFO_ALLMUTE.
         */
        public String userId;
    }

    // 当type为COMMANDINFO_CHANGE_CHAIRMAN时有效
    public class CommandChangeChairman {
        public String currentChairmanUserId;//当前主持人id
        public String previousChairmanUserId;//之前的主持人id
    }

    // 当type为COMMANDINFO_DELAY时有效
    public class CommandDelay {
        public int duration; //会议延时时间,单位是分钟
    }

    // 当type为COMMANDINFO_FOCUS时有效
    public class CommandFocus {
        /**
         * This is null, not empty, when no member had isFocus set to 1.
         */
        public List<String> focusParticipantUserId;//焦点发言人id
        public List<String> cancelFocusParticipantUserId;//取消焦点发言人id
    }

    /**
     * Valid when type is COMMANDINFO_HANDUP. Either list may be null when no member fell on that
     * side.
     */
    public class CommandHandUp {
        public List<String> handUpParticipantUserId;//举手人id
        public List<String> cancelHandUpParticipantUserId;//取消举手人id
    }
}
