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
}
