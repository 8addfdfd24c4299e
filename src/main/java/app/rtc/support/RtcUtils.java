package app.rtc.support;

import com.meltara.zh.sdk.rtc.model.InnerEntity;

import java.security.SecureRandom;

/**
 * Checks on call signals and random channel keys for the RTC signalling.
 */
public class RtcUtils {
    private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * True when the signal is an invite sent by userId (from another device of the same user).
     */
    public static boolean isCallerOf(InnerEntity entity, long userId) {
        // only an invite is sent by its caller; the answers to it (accept, reject, hangup) carry
        // the same caller id and come from the callee
        return entity != null && entity.getCmdData() != null && "invite".equals(entity.getCmdId())
                && String.valueOf(userId).equals(entity.getCmdData().getCallerId());
    }

    /**
     * True when userId is one of the signal's callees (a comma-separated list).
     */
    public static boolean isCalleeOf(InnerEntity entity, long userId) {
        if (entity == null || entity.getCmdData() == null || entity.getCmdData().getCalleeId() == null) {
            return false;
        }
        String me = String.valueOf(userId);
        for (String callee : entity.getCmdData().getCalleeId().split(",")) {
            if (me.equals(callee.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * length random letters and digits.
     */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(ALPHA_NUMERIC.charAt(RANDOM.nextInt(ALPHA_NUMERIC.length())));
        }
        return builder.toString();
    }
}
