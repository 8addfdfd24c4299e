package app.common.util;

/**
 * Ids for new video rooms: the time in milliseconds followed by six random letters or digits, so
 * two rooms made in the same millisecond still differ.
 */
public class RoomIdGenerator {

    public static String generateRoomId() {
        return System.currentTimeMillis() + RandomStringUtil.randomAlphaNumeric(6);
    }
}
