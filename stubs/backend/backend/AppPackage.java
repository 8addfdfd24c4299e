// Stand-in back end (see BackendServer): the download of the app's update package that getLatestVersion names
// (seed.json's version.appUrl, {base}/download/<name>.apk), fetched by DownloadService and handed to the installer.
package backend;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class AppPackage {

    private AppPackage() {
    }

    /**
     * GET /download/<name>.apk: the package of the seed's latest version, a zip archive (an APK's container)
     * whose META-INF/MANIFEST.MF names the app's package and that version; no code, nothing here installs it.
     * wps_moffice.apk (wpsVersion.appUrl, fetched by DownloadWpsService) is WPS's package of the seed's wpsVersion.
     */
    static BackendServer.Resp download(Store store, BackendServer.Req req) {
        boolean wps = req.path.endsWith("/wps_moffice.apk");
        JsonObject v = Store.obj(store.seed, wps ? "wpsVersion" : "version");
        if (v == null || !req.path.endsWith(".apk")) {
            return BackendServer.Resp.text(404, "no such package: " + req.rawPath);
        }
        String manifest = "Manifest-Version: 1.0\r\nPackage: " + (wps ? "com.kingsoft.moffice_pro" : "com.meldenix.amoffice") + "\r\nVersion-Code: "
                + Store.str(v, "buildVersion") + "\r\nVersion-Name: " + Store.str(v, "pubVersion") + "\r\n\r\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(manifest.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            return BackendServer.Resp.text(500, e.toString());
        }
        return BackendServer.Resp.bytes("application/vnd.android.package-archive", out.toByteArray());
    }
}
