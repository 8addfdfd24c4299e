/*
 * Fetches number locations for all local contacts in one server request and stores them through
 * NumberAttrDao. run collects distinct lookup prefixes using the same rules as
 * PhoneLookup.showAttr. It joins them into one comma list and sends it through
 * PhoneLookup.queryRemote. When the reply code is "0", each returned entry becomes a NumberAttr
 * and the whole list is saved in one call. It does blocking network and database work, so it needs
 * a background thread.
 */
package app.ipcall;

import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.data.model.LocalContact;
import com.meltara.ipcall.data.model.NumberAttr;
import com.meltara.ipcall.data.model.PhoneQueryRequest;

import app.contact.LocalContactRepository;
import app.dao.NumberAttrDao;
import app.inject.AppUtils;
import app.util.StringBuilderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 加载服务器上号码归属地，并缓存到数据库中
 */
public final class PhoneAttrPreloader implements Runnable {

    @Override
    public void run() {
        String numParam = "";

        List<LocalContact> contacts = LocalContactRepository.getInstance().loadContacts();
        // Keying the map by prefix removes duplicates: two mobiles that share their first seven
        // digits produce one entry.
        Map<String, String> prefixMap = new HashMap<>();

        String numPrefix;
        for (LocalContact lc : contacts) {
            if (PhoneLookup.isMobileNumber(lc.getPhoneNo())) {//手机归属地
                prefixMap.put(lc.getPhoneNo().substring(0, 7), lc.getPhoneNo().substring(0, 7));
            } else if (PhoneLookup.isAreaNumber(lc.getPhoneNo())) {//区号归属地
                // isAreaNumber accepts any numeric string of 7 or more digits, so numbers without
                // a leading 0 are skipped here.
                if (!lc.getPhoneNo().startsWith("0")) {
                    continue;
                }
                // A number starting 01 or 02 uses a three-digit prefix, and any other number
                // starting with 0 uses four digits. For example, "0123456789" gives "012", and
                // "0345678901" gives "0345".
                numPrefix = lc.getPhoneNo().substring(0, 4);//3,4位区号
                if (lc.getPhoneNo().startsWith("01") || lc.getPhoneNo().startsWith("02")) {
                    numPrefix = lc.getPhoneNo().substring(0, 3);
                    prefixMap.put(numPrefix, numPrefix);
                } else {
                    prefixMap.put(numPrefix, numPrefix);
                }
            }
        }

        Iterator iterator = prefixMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            // Each prefix is followed by a comma, so the list ends with one, as in "012,0345,".
            // Its order follows HashMap iteration. With no matching contacts the empty string is
            // still sent.
            numParam = StringBuilderFactory.create(numParam).append((String) entry.getValue()).append(",").toString();
        }

        // queryRemote returns "" on a non-200 reply or an I/O failure.
        String json = PhoneLookup.queryRemote(numParam);

        // Exceptions from parsing or from a missing field such as a null code are caught and
        // printed. A failed preload therefore saves nothing.
        try {
            //服务端访问
            PhoneQueryRequest phoneQueryRequest = AppUtils.parseObject(json, new TypeReference<PhoneQueryRequest>() {
            });

            if (phoneQueryRequest.getCode().equals("0")) {
                List<NumberAttr> numberAttrs = new ArrayList<>();
                NumberAttr numberAttr;
                for (PhoneQueryRequest.RetDataBean retDataBean : phoneQueryRequest.getRetData()) {
                    numberAttr = new NumberAttr();
                    numberAttr.setNumber(retDataBean.getPhone());
                    // A state of "-1" is stored as-is to mark a number with no known location.
                    // Every other entry is stored as "province,city,corp".
                    if (retDataBean.getState().equals("-1")) {
                        numberAttr.setAttr(retDataBean.getState());
                    } else {
                        numberAttr.setAttr(retDataBean.getProvince() + "," + retDataBean.getCity() + "," + retDataBean.getCorp());
                    }

                    numberAttrs.add(numberAttr);
                }

                NumberAttrDao.getInstance().saveNumberAttrs(numberAttrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
