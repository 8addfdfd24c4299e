/*
 * fastjson type token for List<YstUser>, used by userCallback to parse single-user lookup
 * responses.
 */
package app.ipcall;

import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.data.model.YstUser;

import java.util.List;

public class YstUserListType extends TypeReference<List<YstUser>> {
    public YstUserListType(final YstUserLoader.UserLookupHolder callback) {
    }
}
