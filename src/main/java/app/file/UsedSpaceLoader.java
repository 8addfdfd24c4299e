/*
 * Builds one storage usage entry per cached user account, holding the account's ystId, name and
 * used size. Sizes come from a single database query for all ystIds. Results are read from the
 * public usedDataList after loadUsage runs.
 */
package app.file;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.UsedDataBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;

import app.data.ApplicationData;
import app.db2.FileInfoDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UsedSpaceLoader {


    public List<UsedDataBean> usedDataList;

    public void loadUsage(){
        MainApplication app = MainApplication.getInstance();
        List<CacheDataBean.UserDataBean> userDataBeans = ApplicationData.getInstance().getCacheData(app).getUserdatas();
        usedDataList = new ArrayList<>();
        UsedDataBean usedBean;
        List<String> ystIds = new ArrayList<>();
        for (int i=0; i<userDataBeans.size(); i++){

            CacheDataBean.UserDataBean userDataBean = userDataBeans.get(i);
            usedBean = new UsedDataBean();
            usedBean.setYstId(userDataBean.getYstID());
            usedBean.setUserName(userDataBean.getName());
            ystIds.add(userDataBean.getYstID());
            usedDataList.add(usedBean);
        }
        // Sizes are looked up by ystId, so two cached users with the same ystId receive the same
        // value.
        HashMap<String, Long> usageMap = FileInfoDbHelper.getInstance(app).getUserSizes(ystIds);
        for (UsedDataBean bean : usedDataList){
            bean.setUsedSize(usageMap.get(bean.getYstId()));
        }
    }
}
