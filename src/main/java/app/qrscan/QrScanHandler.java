/*
 * Routes the text of a scanned QR code to the screen that fits it. handleScanResult tries an SDK
 * hook, then http URLs, vCards and app-prefixed links, and shows plain text when none matches.
 * URLs go through handleUrl: parseUri parses them, and the host decides between opening at once
 * with openWebView and asking first in showUrlConfirm. vCards are parsed into a VCardCollector,
 * and the name, phones, email and company go as extras to the vCard result screen. When the caller
 * is CaptureActivity, most paths finish it.
 */
package app.qrscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.QRScanResultActivity;
import com.meldenix.amoffice.ui.activity.QRScanVCardResultActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amoffice.vcard.VCardEntry;
import com.meldenix.amoffice.vcard.VCardParser;
import com.meldenix.amoffice.vcard.VCardParserImpl;
import com.meldenix.amoffice.zxing.activity.CaptureActivity;
import com.meldenix.amofficebase.model.bean.ConfigDataBean;
import com.meldenix.amofficebase.ui.customview.MaterialDialog;
import com.meldenix.amofficebase.utils.TextHelper;

import app.util2.HailStateHelper;
import app.util2.LogInfo;
import app.util2.UrlRouter;
import app.util2.WebApiUtils;

import camera.CameraManager2;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.List;

import org.apache.log4j.Logger;

public class QrScanHandler {

    private static final Logger logger = Logger.getLogger(QrScanHandler.class);

    /**
     * The order of the checks sets precedence: the SDK hook sees every result first, and a string
     * that passes isHttpUrl never reaches the vCard or prefix checks.
     */
    public static void handleScanResult(String scanResult, Activity activity) {

        // Because && stops at the first false, onQRCode runs only when isHailAccountUnset is false
        // and isOptionDisabled is true. If onQRCode returns false, the scan falls through to the
        // checks below.
        if (!HailStateHelper.isHailAccountUnset() && HailStateHelper.isOptionDisabled(activity)
                && SDKApi.inst().onQRCode(activity, scanResult)) {

            if (activity instanceof CaptureActivity) {
                activity.setResult(CaptureActivity.RESULT_OK);
                activity.finish();
            }
        } else if (TextHelper.isHttpUrl(scanResult)) {

            handleUrl(scanResult, activity);
        } else if (TextHelper.isVCard(scanResult)) {

            try {

                VCardParser vCardParser = new VCardParserImpl();
                VCardCollector collector = new VCardCollector();
                // getBytes uses the platform default charset, so the parser reads the text in that
                // encoding.
                ByteArrayInputStream is = new ByteArrayInputStream(scanResult.getBytes());
                vCardParser.setListener(collector);
                // parse fills the collector through its listener callbacks, so getEntry below is
                // read only after parse returns.
                vCardParser.parse(is);

                VCardEntry entry = collector.getEntry();
                String name = entry.getNameData().getFormattedName();
                String mobile = "";
                String officePhone = "";

                List<VCardEntry.PhoneData> phones = entry.getPhoneList();
                if (phones != null && phones.size() > 0) {

                    // A later phone of the same type overwrites an earlier one, so with two type 2
                    // numbers the second becomes mobile. Any other type is ignored, and unmatched
                    // fields stay "".
                    for (int i = 0; i < phones.size(); i++) {
                        int type = phones.get(i).getType();
                        if (type == 3) {

                            officePhone = phones.get(i).getNumber();
                        } else if (type == 2) {
                            mobile = phones.get(i).getNumber();
                        }
                    }
                }

                String email = "";
                List<VCardEntry.EmailData> emails = entry.getEmailList();
                if (emails != null && emails.size() > 0) {
                    // Only the first email address and the first organization's company are used.
                    email = emails.get(0).getAddress();
                }

                String organ = "";
                List<VCardEntry.OrganizationData> organs = entry.getOrganizationList();
                if (organs != null && organs.size() > 0) {
                    organ = organs.get(0).getCompany();
                }

                logger.info("解析Vcard的结果>>>>>>>>" + String.format("姓名 %s 手机 %s 电话 %s 邮件 %s 公司 %s", name, mobile, officePhone, email, organ));

                Intent intent = new Intent(activity, QRScanVCardResultActivity.class);
                intent.putExtra("VCARD_NAME", name);
                intent.putExtra("VCARD_MOBILE", mobile);
                intent.putExtra("VCARD_OFFICEPHONE", officePhone);
                intent.putExtra("VCARD_EMAIL", email);
                intent.putExtra("VCARD_ORGAN", organ);
                activity.startActivity(intent);

            } catch (Exception e) {
                // An exception thrown while parsing or reading the entry falls back to showing the
                // raw text on the plain result screen.
                Intent intent = new Intent(activity, QRScanResultActivity.class);
                intent.putExtra("resultStr", scanResult);
                activity.startActivity(intent);

            } finally {
                // The finally block finishes the capture screen whether the vCard screen or the
                // fallback screen was started.
                if (activity instanceof CaptureActivity)
                    activity.finish();
            }
        } else if (TextHelper.startsWithAppPrefix(scanResult)) {

            // This branch does no finish; the whole result goes to UrlRouter.handleUrl.
            UrlRouter.handleUrl(2, activity, scanResult);
        } else {

            Intent intent = new Intent(activity, QRScanResultActivity.class);
            intent.putExtra("resultStr", scanResult);
            activity.startActivity(intent);
            if (activity instanceof CaptureActivity)
                activity.finish();
        }
    }

    /**
     * Reached only for strings that pass isHttpUrl. A string that java.net.URI still rejects is
     * shown as plain text instead of opened.
     */
    private static void handleUrl(final String scanResult, final Activity activity) {

        URI uri = parseUri(scanResult);
        if (uri == null) {

            Intent intent = new Intent(activity, QRScanResultActivity.class);
            intent.putExtra("resultStr", scanResult);
            activity.startActivity(intent);

            if (activity instanceof CaptureActivity)
                activity.finish();
        } else {

            // getHost returns null when the authority is not a valid server host, such as a name
            // containing an underscore. A null host counts as no match and leads to the dialog.
            String host = uri.getHost();
            boolean isTrustedHost = host != null
                    && (matchesDomain(host, "corp-portal.example") || matchesDomain(host, "corp-mobile.example")
                    || matchesDomain(host, "corp-short.example"));

            // The web type is the only field set before openWebView fills the rest: "2" for a
            // matching host opened at once, "0" for any other host opened after confirmation.
            final ConfigDataBean bean = new ConfigDataBean();
            if (isTrustedHost) {

                bean.setWebType("2");
                openWebView(scanResult, bean, activity);
            } else {

                bean.setWebType("0");
                showUrlConfirm(scanResult, bean, activity);
            }
        }
    }

    // 仅匹配该域名本身或其子域名
    private static boolean matchesDomain(String host, String domain) {
        // For corp-mobile.example, both corp-mobile.example and a.corp-mobile.example match.
        // xcorp-mobile.example does not, because the suffix test includes the leading dot.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * The dialog cannot be cancelled by back or outside taps, so the user must choose. Open goes
     * to openWebView, which finishes the capture screen; Cancel leaves it open.
     */
    private static void showUrlConfirm(final String scanResult, final ConfigDataBean bean, final Activity activity) {

        final MaterialDialog dialog = new MaterialDialog(activity)
                .setTitle(activity.getString(R.string.scan_url_hint)).setCancelable(false).setMessage(scanResult);
        dialog.setPositiveButton(activity.getString(R.string.open),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        openWebView(scanResult, bean, activity);
                    }
                }).setNegativeButton(activity.getString(com.meldenix.ystnote.R.string.alert_cancle),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (activity instanceof CaptureActivity) {
                            // Restarting the preview and sending restart_preview to the capture
                            // handler lets the same screen scan again.
                            CameraManager2.get().startPreview();
                            Message message = Message.obtain(((CaptureActivity) activity).getHandler(), R.id.restart_preview);
                            message.sendToTarget();
                        }
                    }
                });
        dialog.show();
    }

    private static void openWebView(String scanResult, ConfigDataBean bean, Activity activity) {

        // Every bean gets id "0000", an empty name, the scanned URL, and "Y", "P", "Y" for nav
        // bar, orientation and tool bar.
        bean.setId("0000");
        bean.setName("");
        bean.setWebUrl(scanResult);
        bean.setWebNavBar("Y");
        bean.setWebOrientation("P");
        bean.setWebToolBar("Y");

        Intent intent = new Intent(activity, WebViewActivity.class);

        if (activity instanceof LogInfo) {

            intent.putExtra("fromView", ((LogInfo) activity).getLogViewId());
        }
        intent.putExtra("ConfigDataBean", bean);
        // The safe level and timeout passed are whatever the bean holds, since this class never
        // sets them.
        WebApiUtils.openBusinessSys(activity, bean.getSafeLevel(), bean.getTimeOut(),
                intent, false, -1);

        if (activity instanceof CaptureActivity)
            activity.finish();
    }

    /**
     * Returns null instead of throwing for any string the URI constructor rejects; handleUrl
     * treats null as not a URL.
     */
    private static URI parseUri(String scanResult) {
        URI uri = null;
        try {

            uri = new URI(scanResult);
        } catch (Exception ex) {
            // ignored
        }
        return uri;
    }
}
