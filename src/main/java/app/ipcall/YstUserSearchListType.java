/*
 * fastjson type token for List<YstUser>, used by searchUser to parse search responses.
 */
package app.ipcall;

import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.data.model.YstUser;

import java.util.List;

public class YstUserSearchListType extends TypeReference<List<YstUser>> {
    public YstUserSearchListType(final YstUserLoader.SearchCallbackHolder callback) {
    }
}
