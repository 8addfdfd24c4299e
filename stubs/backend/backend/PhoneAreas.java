// Stand-in back end (see BackendServer): the phone number attribution service of the IP phone
// (app.ipcall.PhoneLookup, queryHcode): number prefixes -> province, city, carrier, from seed.json's phoneAreas.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PhoneAreas {

    private PhoneAreas() {
    }

    /**
     * POST {"phone": "1380000,0755,"} (7-digit mobile prefixes or area codes, comma separated) ->
     * {"code": "0", "retData": [{phone, state, province, city, corp}]}; an unknown prefix has state "-1".
     */
    static BackendServer.Resp queryHcode(Store store, BackendServer.Req req) {
        JsonObject body = req.json();
        String phones = body != null && body.has("phone") ? body.get("phone").getAsString() : req.param("phone", "");
        JsonObject areas = store.seed.has("phoneAreas") ? store.seed.getAsJsonObject("phoneAreas") : new JsonObject();
        JsonArray list = new JsonArray();
        for (String phone : phones.split(",")) {
            phone = phone.trim();
            if (phone.isEmpty()) {
                continue;
            }
            JsonObject known = areas.getAsJsonObject(phone);
            JsonObject item = new JsonObject();
            item.addProperty("phone", phone);
            item.addProperty("state", known == null ? "-1" : "0");
            for (String key : new String[]{"province", "city", "corp"}) {
                item.addProperty(key, known != null && known.has(key) ? known.get(key).getAsString() : "");
            }
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        r.add("retData", list);
        return BackendServer.Resp.json(r);
    }
}
