/*
 * Builds an error or crash record with seventeen fields and serializes it through ProtoRecord.
 * newBuilder gives a Builder whose setters each fill one numbered slot. build snapshots those
 * slots into an ErrorLog, and toByteArray encodes the snapshot on demand.
 */
package com.meltara.zh.sdk.baselib.log.model;

/**
 * An error or crash record. Field numbers:
 * <pre>
 * 1 uuid (string)
 * 2 uniqueExtended (string)
 * 3 deviceId (string)
 * 4 time (int64)
 * 5 channel (string)
 * 6 openId (string)
 * 7 appVersion (string)
 * 8 sdkVersion (string)
 * 9 deviceType (string)
 * 10 errorLocation (string)
 * 11 errorCode (string)
 * 12 network (string)
 * 13 mobile (string)
 * 14 summary (string)
 * 15 stackTrace (string)
 * 16 serialNo (string)
 * 17 level (string)
 * </pre>
 */
public final class ErrorLogProto {
    private ErrorLogProto() {
    }

    /**
     * Fixed once built: its only state is a record copied in build and never exposed.
     */
    public static final class ErrorLog {
        private final ProtoRecord record;

        private ErrorLog(ProtoRecord record) {
            this.record = record;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Produces fresh bytes on each call; unset fields, empty strings and zero times are
         * omitted, so an ErrorLog with nothing set encodes to zero bytes.
         */
        public byte[] toByteArray() {
            return record.toByteArray();
        }

        public static final class Builder {
            /**
             * Seventeen slots, one per field number; passing null to a setter clears that field,
             * since ProtoRecord skips anything that is not a String or Long.
             */
            private final ProtoRecord record = new ProtoRecord(17);

            private Builder() {
            }

            public Builder setUuid(String value) {
                record.set(1, value);
                return this;
            }

            public Builder setUniqueExtended(String value) {
                record.set(2, value);
                return this;
            }

            public Builder setDeviceId(String value) {
                record.set(3, value);
                return this;
            }

            /**
             * Boxed to Long so it encodes as int64; a value of 0 is treated as unset.
             */
            public Builder setTime(long value) {
                record.set(4, value);
                return this;
            }

            public Builder setChannel(String value) {
                record.set(5, value);
                return this;
            }

            public Builder setOpenId(String value) {
                record.set(6, value);
                return this;
            }

            public Builder setAppVersion(String value) {
                record.set(7, value);
                return this;
            }

            public Builder setSdkVersion(String value) {
                record.set(8, value);
                return this;
            }

            public Builder setDeviceType(String value) {
                record.set(9, value);
                return this;
            }

            public Builder setErrorLocation(String value) {
                record.set(10, value);
                return this;
            }

            public Builder setErrorCode(String value) {
                record.set(11, value);
                return this;
            }

            public Builder setNetwork(String value) {
                record.set(12, value);
                return this;
            }

            public Builder setMobile(String value) {
                record.set(13, value);
                return this;
            }

            public Builder setSummary(String value) {
                record.set(14, value);
                return this;
            }

            public Builder setStackTrace(String value) {
                record.set(15, value);
                return this;
            }

            public Builder setSerialNo(String value) {
                record.set(16, value);
                return this;
            }

            /**
             * Takes the level as text, which is encoded like every other string field, under
             * number 17.
             */
            public Builder setLevel(String value) {
                record.set(17, value);
                return this;
            }

            /**
             * Snapshot of the current slots; later setter calls affect only later builds.
             */
            public ErrorLog build() {
                return new ErrorLog(record.copy());
            }
        }
    }
}
