package app.fsm;

/**
 * 运行结果通知接口
 */
public interface FlowListener {
    String getKey();

    /**
     * 通知运行结果
     *
     * @param success 是否成功
     */
    void onResult(boolean success);

    void reset();

    /** The address (key) currently chosen, under the name the login flow reads it by. */
    default String getAddress() {
        return getKey();
    }

    /** Reports whether the chosen address worked, under the name the login flow uses. */
    default void report(boolean success) {
        onResult(success);
    }
}
