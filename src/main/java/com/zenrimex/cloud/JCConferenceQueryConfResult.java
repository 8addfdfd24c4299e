package com.zenrimex.cloud;

import java.util.List;
import java.util.Map;

/**
 * 查询会议结果
 */
public class JCConferenceQueryConfResult {
    /**
     * 各状态会议数量, 键为 ReservedCountKey, StartedCountKey, CanceledCountKey, EndedCountKey
     */
    public Map<String, Integer> mapCount;
    /**
     * 会议列表
     */
    public List<JCConferenceReserveInfo> listReserveInfo;
}
