/*
 * Shows the screen for a passed authentication. Its bt_ok handler opens WiFiAuThActivity,
 * forwarding the WifiBean that arrived in this screen's "wifiBean" extra, and closes this screen;
 * tapping the iv_tou image just closes it.
 */
package people.com.wifiauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import people.com.wifiauth.bean.WifiBean;

/**
 *验证通过页面
 */
public class AuthenOkActivity extends Activity implements View.OnClickListener{
    private WifiBean wifiBean;
    private ImageView touView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authen_ok);
        touView = (ImageView) findViewById(R.id.iv_tou);
        // 获取wifi列表内容信息
        wifiBean = (WifiBean) getIntent().getExtras().get("wifiBean");
        touView.setOnClickListener(this);
    }
    
    public void bt_ok(View view){
        Intent intent = new Intent(this,WiFiAuThActivity.class);
        // The bean is forwarded only when one was received, so the next screen simply finds no
        // "wifiBean" extra otherwise.
        if (wifiBean != null) {
            intent.putExtra("wifiBean", wifiBean);
        }
        startActivity(intent);
        // Finishing here keeps this screen from reappearing when the user goes back from
        // WiFiAuThActivity.
        finish();
    }
    
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_tou) {
                this.finish();
        }
    }
}
