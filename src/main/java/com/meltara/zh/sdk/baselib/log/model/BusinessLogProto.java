/*
 * Builds a business event record and serializes it through ProtoRecord. Callers get a Builder from
 * newBuilder, set any subset of the fifteen fields and call build. The built BusinessLog holds its
 * own copy of the fields and turns them into bytes only when toByteArray is called.
 */
package com.meltara.zh.sdk.baselib.log.model;

/**
 * A business event record. Field numbers:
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
 * 10 eventId (string)
 * 11 target (string)
 * 12 subType (string)
 * 13 params (string)
 * 14 results (string)
 * 15 serialNo (string)
 * </pre>
 */
public final class BusinessLogProto {
    private BusinessLogProto() {
    }

    /**
     * Has no setters, and its record is a copy that no other object holds, so its content stays
     * fixed after build.
     */
    public static final class BusinessLog {
        private final ProtoRecord record;

        private BusinessLog(ProtoRecord record) {
            this.record = record;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Encodes the fields in number order on each call; fields never set, empty strings and a
         * time of 0 are left out of the bytes.
         */
        public byte[] toByteArray() {
            return record.toByteArray();
        }

        public static final class Builder {
            /**
             * Sized for field numbers 1 to 15; each setter writes one slot, and setting a field
             * again replaces its value.
             */
            private final ProtoRecord record = new ProtoRecord(15);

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
             * Stored as a Long, which ProtoRecord writes as int64.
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

            public Builder setEventId(String value) {
                record.set(10, value);
                return this;
            }

            public Builder setTarget(String value) {
                record.set(11, value);
                return this;
            }

            public Builder setSubType(String value) {
                record.set(12, value);
                return this;
            }

            public Builder setParams(String value) {
                record.set(13, value);
                return this;
            }

            public Builder setResults(String value) {
                record.set(14, value);
                return this;
            }

            public Builder setSerialNo(String value) {
                record.set(15, value);
                return this;
            }

            /**
             * Copies the slots, so the builder can keep being changed or reused without altering
             * logs already built.
             */
            public BusinessLog build() {
                return new BusinessLog(record.copy());
            }
        }
    }
}
