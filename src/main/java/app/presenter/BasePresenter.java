/*
 * Holds camera scan settings, crop on or off plus an enhancement mode, and mirrors each change
 * into a DocumentScanner it creates. initHelper must run before setCropSelected or setEnhanceMode,
 * because both call the helper directly. buildMenuItems rebuilds seven menu entries from the
 * current state, and the alias getters below return that same state and list. bindActivity starts
 * the location picker that fills the WGS84 coordinates.
 */
package app.presenter;

import android.app.Activity;
import android.os.Handler;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.model.bean.CameraSettingsMenuItem;

import app.location.LocationHelper;
import app.location.LocationPicker;
import callback.CameraMenuContract;

import java.util.ArrayList;
import java.util.List;

public class BasePresenter implements CameraMenuContract.Presenter {

  public LocationPicker locationPicker = new LocationHelper();
  protected boolean cropChecked;
  protected String currentMode;
  protected String wgsLongitude = "";
  protected String wgsLatitude = "";
  private DocumentScanner helper;
  private List<CameraSettingsMenuItem> menuItems = new ArrayList<>();


  public void initHelper(Handler mainHandler, DocumentScanner.ScanListener scanListener, boolean isCropChecked,
      String currentMode) {
    cropChecked = isCropChecked;
    this.currentMode = currentMode;
    // Each call creates a new scanner and starts it, replacing any previous one.
    helper = new DocumentScanner(mainHandler, scanListener, currentMode, isCropChecked);
    helper.startScan();
  }

  public void bindActivity(Activity activity) {

    // The WGS84 position stays empty until the GPS tracker reports a fix.
    locationPicker.showDialog(activity, new LocationPicker.KeyValueCallback() {

      @Override
      public void onResult(String key, String value) {
        // The callback's key is stored as the longitude and its value as the latitude.
        wgsLongitude = key;
        wgsLatitude = value;
      }

    });
  }

  public void release() {
    locationPicker.release();
  }


  @Override
  public boolean isEnhanceModeSelected(String mode) {
    // A null argument throws, while a null currentMode simply gives false.
    return mode.equals(currentMode);
  }

  public void buildMenuItems() {

    // Clearing first keeps repeated builds from duplicating entries; the selected flags capture
    // the state at build time, so call buildMenuItems again after a change.
    menuItems.clear();

    CameraSettingsMenuItem crop = new CameraSettingsMenuItem(R.drawable.mode_crop,
        R.drawable.mode_crop_selected, R.string.crop_mode, "crop", cropChecked);
    CameraSettingsMenuItem auto = new CameraSettingsMenuItem(R.drawable.mode_auto,
        R.drawable.mode_auto_selected, R.string.auto_mode, "auto", isEnhanceModeSelected("auto"));
    CameraSettingsMenuItem original = new CameraSettingsMenuItem(R.drawable.mode_original,
        R.drawable.mode_original_selected, R.string.original_mode, "original",
        isEnhanceModeSelected("original"));
    CameraSettingsMenuItem normal = new CameraSettingsMenuItem(R.drawable.mode_normal,
        R.drawable.mode_normal_selected, R.string.normal_mode, "normal",
        isEnhanceModeSelected("normal"));
    CameraSettingsMenuItem magic = new CameraSettingsMenuItem(R.drawable.mode_magic,
        R.drawable.mode_magic_selected, R.string.magic_mode, "magic",
        isEnhanceModeSelected("magic"));
    CameraSettingsMenuItem blackAndWhite = new CameraSettingsMenuItem(R.drawable.mode_black_white,
        R.drawable.mode_black_white_selected, R.string.black_white_mode,
        "blackAndWhite", isEnhanceModeSelected("blackAndWhite"));
    CameraSettingsMenuItem gray = new CameraSettingsMenuItem(R.drawable.mode_gray,
        R.drawable.mode_gray_selected, R.string.gray_mode, "gray",
        isEnhanceModeSelected("gray"));

    menuItems.add(crop);
    menuItems.add(auto);
    menuItems.add(original);
    menuItems.add(normal);
    menuItems.add(magic);
    menuItems.add(blackAndWhite);
    menuItems.add(gray);


  }


  @Override
  public List<CameraSettingsMenuItem> getMenuItems() {
    // Returns the live list that the next build clears and refills.
    return menuItems;
  }

  @Override
  public void setCropSelected(boolean result) {
    this.cropChecked = result;
    // Requires initHelper to have run, since helper is null until then.
    this.helper.setAutoCrop(cropChecked);
  }

  @Override
  public void setEnhanceMode(String mode) {
    this.currentMode = mode;
    // Updates the stored mode, but existing menu items keep their old selected flags until the
    // next build.
    this.helper.setFilterMode(mode);
  }


  public boolean isCropChecked() {
    return this.cropChecked;
  }


  public String getCurrentMode() {
    return this.currentMode;
  }

  /*
   * The camera screens read the same state under these names as well.
   */

  public boolean isCropEnabled() {
    return isCropChecked();
  }

  public String getEnhanceMode() {
    return getCurrentMode();
  }

  public void updateSettings() {
    // Both updateSettings and loadSettings just rebuild the menu from the current state.
    buildMenuItems();
  }

  public void loadSettings() {
    buildMenuItems();
  }

  public List<CameraSettingsMenuItem> getSettingsItems() {
    return getMenuItems();
  }

  public List<CameraSettingsMenuItem> getSettingItems() {
    return getMenuItems();
  }

  /** The document scanner that crops and enhances a taken photo. */
  public DocumentScanner getImageProcessor() {
    return getHelper();
  }

  public DocumentScanner getScanListener() {
    return getHelper();
  }

  public DocumentScanner getHelper() {
    return this.helper;
  }
}
