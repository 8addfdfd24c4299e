/*
 * Looks up where a phone number is registered and shows it in a TextView, and also offers helpers
 * that classify and filter numbers. showAttr first checks an in-memory map. On a miss it submits a
 * task to a three-thread pool. That task checks the NumberAttrDao database, then the server
 * through queryRemote, and writes the result back to the database and the map. The result is then
 * posted to the view. Attributes are comma-joined strings, where "-1" means no known location and
 * shows nothing.
 */
package app.ipcall;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.meltara.ipcall.data.model.NumberAttr;
import com.meltara.ipcall.data.model.PhoneQuery;
import com.meltara.ipcall.data.model.PhoneQueryRequest;

import app.dao.NumberAttrDao;
import app.inject.AppUtils;
import app.util.StringBuilderFactory;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class PhoneLookup {
    public static final String LOG_TAG = "da";

    /**
     * The shared pool lets at most three lookups run at once; extra submissions wait in its queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Memory cache keyed by lookup prefix. It is a ConcurrentHashMap because pool threads write it
     * while showAttr's caller reads it.
     */
    public static Map<String, NumberAttr> attrCache = new ConcurrentHashMap<>();

    /**
     * 显示归属地
     * @param number
     * @param textView
     */
    public static void showAttr(@NonNull final String number, TextView textView) {
        // A null or empty number returns before the view is touched, so the view keeps its old
        // text and tag.
        if (TextUtils.isEmpty(number)) {
            return;
        }

        // The view is cleared first so stale text from a reused view disappears. The tag records
        // which number the later background result belongs to.
        textView.setText("");
        textView.setTag(number);

        if (isMobileNumber(number)) {//手机归属地
            // The mobile cache key is the first seven digits, so "12345678901" gives "1234567".
            String numPrefix = number.substring(0, 7);
            if (attrCache.get(numPrefix) != null) {
                String[] attrs = attrCache.get(numPrefix).getAttr().split(",");

                // Mobile entries normally hold "province,city,corp" and are shown space-separated,
                // so "P,C,K" becomes "P C K". String.split drops trailing empty parts, which means
                // "P,C," yields two parts.
                if (attrs.length == 3) {
                    textView.setText(attrs[0] + " " + attrs[1] + " " + attrs[2]);
                    AppLog.debug(LOG_TAG, "user memory cache");
                    return;
                } else if (attrs.length == 2) {
                    textView.setText(attrs[0] + " " + attrs[1]);
                    AppLog.debug(LOG_TAG, "user memory cache");
                    return;
                } else if (attrs.length == 1) {
                    if ("-1".equals(attrs[0])) {
                        AppLog.debug(LOG_TAG, "user memory cache--error no");
                        return;
                    }
                    textView.setText(attrs[0]);
                    return;
                }
                // Any cached mobile entry ends here, whatever its shape, so no background lookup
                // runs for a prefix already in memory.
                return;
            }
        } else {//区号归属地
            // A non-mobile number must have 7 or more digits and a leading 0. Anything else shows
            // nothing and starts no lookup.
            if (!isAreaNumber(number) || !number.startsWith("0")) {
                return;
            }
            // "0123456789" gives "012", and "0345678901" gives "0345".
            String numPrefix = number.substring(0, 4);//3,4位区号
            if (number.startsWith("01") || number.startsWith("02")) {
                numPrefix = number.substring(0, 3);
            }

            // Area entries normally hold "province,city". Unlike the mobile branch, a cached entry
            // with any other number of parts falls through to the background lookup.
            if (attrCache.get(numPrefix) != null) {
                String[] attrs = attrCache.get(numPrefix).getAttr().split(",");

                if (attrs.length == 2) {
                    textView.setText(attrs[0] + " " + attrs[1]);
                    AppLog.debug(LOG_TAG, "user memory cache");
                    return;
                } else if (attrs.length == 1) {
                    if ("-1".equals(attrs[0])) {
                        AppLog.debug(LOG_TAG, "user memory cache--error no");
                        return;
                    }
                    textView.setText(attrs[0]);
                    return;
                }
            }
        }

        // The weak reference lets a queued or running task outlive a discarded view without
        // keeping it in memory.
        final WeakReference<TextView> viewRef = new WeakReference<>(textView);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String attr = "";

                // The classification is repeated here because the task captures only the number.
                if (isMobileNumber(number)) {//手机归属地
                    String numPrefix = number.substring(0, 7);

                    //再查数据缓存
                    NumberAttr numberAttr = NumberAttrDao.getInstance().getNumberAttr(numPrefix);

                    if (numberAttr != null) {
                        attr = numberAttr.getAttr();
                    } else {
                        //加载远程
                        String json = queryRemote(numPrefix);
                        PhoneQueryRequest req = AppUtils.parseObject(json, new TypeReference<PhoneQueryRequest>() {
                        });
                        // An empty or unparseable reply ends the task without caching anything, so
                        // the next call for this prefix asks the server again.
                        if (req == null || req.getRetData() == null || req.getRetData().isEmpty()) {
                            return;
                        }
                        PhoneQueryRequest.RetDataBean retDataBean = req.getRetData().get(0);

                        // "-1" is cached like a real result, so a prefix known to have no location
                        // is not requested again.
                        if (retDataBean.getState().equals("-1")) {
                            attr = retDataBean.getState();
                        } else {
                            attr = retDataBean.getProvince() + "," + retDataBean.getCity() + "," + retDataBean.getCorp();
                        }

                        numberAttr = new NumberAttr();
                        numberAttr.setNumber(numPrefix);
                        numberAttr.setAttr(attr);


                        //缓存数据
                        NumberAttrDao.getInstance().saveNumberAttr(numberAttr);
                    }

                    //重新设置内存缓存
                    attrCache.put(numPrefix, numberAttr);
                } else if (isAreaNumber(number) && number.startsWith("0")) {//区号归属地
                    String numPrefix = number.substring(0, 4);//3,4位区号
                    if (number.startsWith("01") || number.startsWith("02")) {
                        numPrefix = number.substring(0, 3);
                    }

                    //再查数据缓存
                    NumberAttr numberAttr = NumberAttrDao.getInstance().getNumberAttr(numPrefix);

                    if (numberAttr != null) {
                        attr = numberAttr.getAttr();
                    } else {
                        //加载远程
                        String json = queryRemote(numPrefix);
                        PhoneQueryRequest req = AppUtils.parseObject(json, new TypeReference<PhoneQueryRequest>() {
                        });
                        if (req == null || req.getRetData() == null || req.getRetData().isEmpty()) {
                            return;
                        }
                        PhoneQueryRequest.RetDataBean retDataBean = req.getRetData().get(0);

                        if (retDataBean.getState().equals("-1")) {
                            attr = retDataBean.getState();
                        } else {
                            // Area results keep only province and city, giving two parts where the
                            // mobile path gives three.
                            attr = retDataBean.getProvince() + "," + retDataBean.getCity();
                        }

                        numberAttr = new NumberAttr();
                        numberAttr.setNumber(numPrefix);
                        numberAttr.setAttr(attr);

                        //缓存数据
                        NumberAttrDao.getInstance().saveNumberAttr(numberAttr);
                    }

                    //重新设置内存缓存
                    attrCache.put(numPrefix, numberAttr);
                }

                // The task stops if the view has already been garbage-collected.
                if (viewRef.get() == null) {
                    return;
                }

                if (attr.equals("-1")) {
                    return;
                }

                // The string is split on the pool thread, so the posted runnable only formats and
                // sets text.
                final String[] attrs = attr.split(",");

                // View.post runs the runnable on the UI thread, where the TextView may be changed.
                viewRef.get().post(new Runnable() {
                    @Override
                    public void run() {
                        TextView tv = viewRef.get();
                        // If the view was reused for another number in the meantime, its tag no
                        // longer matches and this late result is dropped.
                        if (tv == null || !number.equals(tv.getTag())) {
                            return;
                        }
                        if (attrs.length == 3) {
                            viewRef.get().setText(attrs[0] + " " + attrs[1] + " " + attrs[2]);
                        } else if (attrs.length == 2) {
                            viewRef.get().setText(attrs[0] + " " + attrs[1]);
                        } else if (attrs.length == 1) {
                            if ("-1".equals(attrs[0])) {
                                AppLog.debug(LOG_TAG, "error no");
                                return;
                            }
                            viewRef.get().setText(attrs[0]);
                        }
                    }
                });
            }
        });
    }

    /**
     * Exactly 11 digits starting with 1. Such numbers also pass isAreaNumber, so callers test this
     * first.
     */
    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && AppUtils.isNumeric(number) && number.startsWith("1") && number.length() == 11;
    }

    /**
     * Any numeric string of 7 or more digits. A leading 0 is not required here; showAttr and the
     * preloader check it themselves.
     */
    public static boolean isAreaNumber(String number) {
        return !TextUtils.isEmpty(number) && AppUtils.isNumeric(number) && number.length() >= 7;
    }

    public static boolean isShortNumber(String number) {
        return !TextUtils.isEmpty(number) && AppUtils.isNumeric(number) && number.length() <= 6;
    }

    /**
     * True when none of the three checks match. That includes null, empty input, and anything
     * AppUtils.isNumeric rejects.
     */
    public static boolean isUnknownNumber(String number) {
        return !(isMobileNumber(number) || isAreaNumber(number) || isShortNumber(number));
    }

    /**
     * 检查号码中是否含有数字、 # 、 * 以外的字符
     * @param phoneString 电话号码
     * @return 含有其他字符时为 true
     */
    public static boolean isDialable(String phoneString) {
        // A null argument throws NullPointerException.
        char[] phoneNumberStrArray = phoneString.toCharArray();

        boolean dialable = true;
        for (int i = 0; i < phoneNumberStrArray.length; i++) {
            if (!((phoneNumberStrArray[i] >= '0' && phoneNumberStrArray[i] <= '9') ||
                    phoneNumberStrArray[i] == '#' ||
                    phoneNumberStrArray[i] == '*')) {
                dialable = false;
                break;
            }
        }

        // The flag is inverted before returning, matching the doc comment: "12#*" gives false, and
        // "12-3" gives true.
        return !dialable;
    }

    /**
     * Keeps digits, '#' and '*' in their original order and drops everything else. For example,
     * "(12) 3-4#" becomes "1234#".
     */
    public static String filterDialChars(String number) {
        char[] phoneNumberCharArray = number.toCharArray();
        String numberalbe = "";

        for (int i = 0; i < phoneNumberCharArray.length; i++) {
            if(phoneNumberCharArray[i] >= '0' && phoneNumberCharArray[i] <= '9'){
                numberalbe = StringBuilderFactory.create(numberalbe).append(phoneNumberCharArray[i]).toString();
            }

            if (phoneNumberCharArray[i] == '#' ||
                    phoneNumberCharArray[i] == '*') {
                numberalbe = StringBuilderFactory.create(numberalbe).append(phoneNumberCharArray[i]).toString();
            }

        }

        return numberalbe;
    }

    public static boolean isDigits(String number) {
        // The pattern allows zero digits, so "" matches and returns true.
        return Pattern.compile("[0-9]*").matcher(number).matches();
    }

    /**
     * Sends the prefix, or a comma list of prefixes, as JSON in a POST to the server lookup
     * endpoint and returns the reply body. It returns "" for a non-200 status or any I/O failure.
     * The call blocks, so it must run off the main thread.
     */
    public static String queryRemote(String numPrefix) {
        String json = "";

        PhoneQuery q = new PhoneQuery();
        q.setPhone(numPrefix);
        String content = JSON.toJSONString(q);

        HttpURLConnection urlConnection = null;
        try {
            // The host comes from a system property. If the property is empty, a fixed default
            // host and port are used; otherwise the given host is used on port 8090.
            String server = System.getProperty("amoffice.server", "");
            URL url = new URL((server.isEmpty() ? "http://203.0.113.10:5033" : "http://" + server + ":8090") + "/online/appApi/queryHcode");
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            OutputStreamWriter osw = new OutputStreamWriter(urlConnection.getOutputStream(), "utf-8");
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(content);
            bw.flush();
            // The writer is closed before getResponseCode so the whole request body has been sent
            // before the reply is read.
            bw.close();

            int code = urlConnection.getResponseCode();

            if (code == 200) {
                InputStream in = urlConnection.getInputStream();

                //将流转换为字符串
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = in.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // ByteArrayOutputStream.toString() decodes the bytes with the platform default
                // charset.
                json = baos.toString();

                in.close();
                baos.close();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // disconnect runs in finally, so the connection is released on success, on a non-200
            // reply and after a caught exception.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return json;
    }
}
