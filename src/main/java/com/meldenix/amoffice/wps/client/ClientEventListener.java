/*
 * Office-engine callbacks for documents opened through the client service. On open, the file at
 * the given path is either copied raw or decrypted into the engine's stream. The choice depends on
 * the application's plain-file mode and the encryption flag in the file's database record. On
 * save, the engine's stream is written or encrypted to the path, and in encrypted mode the
 * record's size is updated and the file is copied to the record's own location. All database
 * lookups use the current session user, the file name without extension as document ID, and the
 * folder after the user ID. The other callbacks block copy, print, share and similar actions and
 * accept everything else.
 */
package com.meldenix.amoffice.wps.client;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import cn.wps.moffice.client.ActionType;
import cn.wps.moffice.client.AllowChangeCallBack;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeInputStream;
import cn.wps.moffice.client.OfficeOutputStream;
import cn.wps.moffice.client.ViewType;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.model.bean.FileInfoBean;
import com.meldenix.amofficebase.model.bean.CacheDataBean;
import com.meldenix.amofficebase.utils.SecureCipher;

import app.db2.FileInfoDbHelper;
import app.util2.SessionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClientEventListener extends OfficeEventListener.Stub {

    protected OfficeClientService service = null;
    private boolean enabled = true;

    public ClientEventListener(OfficeClientService service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.wps.moffice.client.OfficeEventListener#onOpenFile(java.lang.String, cn.wps.moffice.client.OfficeOutputStream)
     * @param path 被打开文件(加密)的完整路径
     * @param xmlOutputStream 解密后的文件流
     */
    @Override
    public int onOpenFile(String path, OfficeOutputStream xmlOutputStream) throws RemoteException {
        Log.d("OfficeEventListener", "onOpenFile");
        // The flag is private and starts true; when false, nothing is written to the stream and -1
        // is returned.
        if (!this.enabled) {
            return -1;
        }
        // The cast requires the service's application to be MainApplication; the token and ID read
        // here are the key inputs for decryption.
        MainApplication mApplication = (MainApplication) service.getApplication();
        String theToken = mApplication.getToken();
        String superemanID = mApplication.getSuperemanID();
        // Plain mode skips the database entirely and streams the file bytes unchanged.
        if(mApplication.isPlainFileMode()){//不加密，直接拷贝
            SecureCipher.copyFileToStream(xmlOutputStream,path);
        }else{
            // The document ID is the text between the last '/' and the last '.', so
            // "/x/docs/abc.docx" gives "abc".
            String docId = getFileName(path);
            String docDir = parseYstIdFolder(path);
            // If either part cannot be parsed, nothing is written to the stream, yet 0 is still
            // returned.
            if(!TextUtils.isEmpty(docId)&&!TextUtils.isEmpty(docDir)){
                // The folder is non-empty only when parseYstIdFolder found a current user, so this
                // lookup normally sees the same user.
                CacheDataBean.UserDataBean userDataBean= SessionHelper.getCurrentUser();
                FileInfoBean fileInfoBean = FileInfoDbHelper.getInstance(service).getFileById(userDataBean.getYstID(),docDir,docId);
                if(fileInfoBean!=null){
                    String is_encrypt = fileInfoBean.getIsencrypt();
                    // "Y" means the stored file is encrypted and "N" means it is plain. Any other
                    // value, or no record, leaves the stream empty while still returning 0.
                    if("Y".equals(is_encrypt)){
                        SecureCipher.decryptFileToStream(xmlOutputStream, path, theToken, superemanID);
                    }else if("N".equals(is_encrypt)){
                        SecureCipher.copyFileToStream(xmlOutputStream,path);
                    }

                }
            }
        }
        return 0;
    }

    /**
     * 保存文件(加密)，并更新数据库中的文件大小
     * @param xmlInputStream 待保存的文件流
     * @param path 完整的文件名
     * @return 0，存储副本写入失败时为 -1
     * @throws RemoteException
     */
    @Override
    public int onSaveFile(OfficeInputStream xmlInputStream, String path) throws RemoteException {
        Log.d("OfficeEventListener", "onSaveFile");
        MainApplication mApplication = (MainApplication) service.getApplication();
        String theToken = mApplication.getToken();
        String superemanID = mApplication.getSuperemanID();
        // Plain mode writes the incoming stream straight to the path, with no database update and
        // no second copy.
        if(mApplication.isPlainFileMode()){//不加密，直接写入
            SecureCipher.copyStreamToFile(xmlInputStream, path);
        }else{
            // The encrypted file is written to the path first; the returned size is what gets
            // stored in the record.
            long fileSize = SecureCipher.encryptStreamToFile(xmlInputStream, path, theToken, superemanID);
            String docId = getFileName(path);
            String docDir = parseYstIdFolder(path);
            if(!TextUtils.isEmpty(docId)&&!TextUtils.isEmpty(docDir)){
                CacheDataBean.UserDataBean userDataBean= SessionHelper.getCurrentUser();
                FileInfoBean fileInfoBean = FileInfoDbHelper.getInstance(service).getFileById(userDataBean.getYstID(),docDir,docId);
                if(fileInfoBean!=null){
                    // The new size is set on the bean before it is passed to updateModifyTime, so
                    // that call receives the current size.
                    fileInfoBean.setFile_size(fileSize);
                    FileInfoDbHelper.getInstance(service).updateModifyTime(fileInfoBean);
                    // The location is plain concatenation, so file_path must already end with a
                    // separator, for example "/d/docs/" + "abc" + "." + "docx".
                    String moveFromLocation = fileInfoBean.getFile_path() + fileInfoBean.getFile_id() + "." + fileInfoBean.getFile_extension();

                    File targetFile = new File(moveFromLocation);
                    File file = new File(path);
                    InputStream in = null;
                    OutputStream out = null;
                    // Copies the just-encrypted file at path to the record's location, 1024 bytes
                    // at a time, writing only the bytes each read returned.
                    try {
                        in = new FileInputStream(file);
                        out = new FileOutputStream(targetFile);

                        // Copy the bits from input stream to output stream
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                        // The streams are closed here on success; the finally block repeats the
                        // close for the failure path, and a second close on these streams has no
                        // further effect.
                        out.close();
                        in.close();
                    } catch (IOException ex) {
                        Log.e("OfficeEventListener", "onSaveFile copy failed", ex);
                        // By this point the encrypted file and the database update are already
                        // done; only the second copy is reported as failed.
                        return -1;
                    } finally {
                        if (out != null) {
                            try { out.close(); } catch (IOException ignored) { }
                        }
                        if (in != null) {
                            try { in.close(); } catch (IOException ignored) { }
                        }
                    }
                }
            }
        }
        return 0;
    }


    /**
     * Returns null when the name has no '/' or no '.'. The last '.' must come after the last '/',
     * or substring throws.
     */
    private String getFileName(String fileName){
        String onlyFileName = null;
        int start =fileName.lastIndexOf("/");
        int end=fileName.lastIndexOf(".");
        if(start>-1&&end>-1){
            onlyFileName = fileName.substring(start+1,end);
        }
        return onlyFileName;
    }

    // 取路径中用户ID之后的第一级目录名，没有下一级目录时返回null
    private String parseYstIdFolder(String path){
        String str = null;
        CacheDataBean.UserDataBean userDataBean= SessionHelper.getCurrentUser();
        if(userDataBean!=null){
            String localId = userDataBean.getYstID();
            // The rest starts seven characters after the start of the last occurrence of the user
            // ID. If the ID is absent, start is -1 and the rest begins at index 6.
            int start =path.lastIndexOf(localId);
            String rest = path.substring(start+7);
            // The folder name runs up to the next '/'. Without one, the method returns null, and
            // both file callbacks then skip the database.
            int end = rest.indexOf("/");
            if(end>-1){
                str = rest.substring(0,end);
            }
        }
        return str;
    }


    /*
     * (non-Javadoc)
     * 
     * @see cn.wps.moffice.client.OfficeEventListener#onCloseFile()
     */
    @Override
    public int onCloseFile() throws RemoteException {
        // Closing needs no cleanup here; it only logs and reports success.
        Log.d("OfficeEventListener", "onCloseFile");

        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.client.OfficeEventListener#isActionAllowed(java.lang.String
     * , cn.wps.moffice.client.ActionType)
     */
    @Override
    public boolean isActionAllowed(String filename, ActionType actionType) throws RemoteException {
        // Copy, cut, save-as, share, print, multi-document change and PDF export are refused;
        // every other action is allowed. equals is called on actionType, so a null type throws.
        if (actionType.equals(ActionType.AT_COPY) || actionType.equals(ActionType.AT_CUT) || actionType.equals(ActionType.AT_SAVEAS) || actionType.equals(ActionType.AT_SHARE) || actionType.equals(ActionType.AT_PRINT) || actionType.equals(ActionType.AT_MULTIDOCCHANGE) || actionType.equals(ActionType.AT_EXPORT_AS_PDF)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.client.OfficeEventListener#isViewForbidden(java.lang.String
     * , cn.wps.moffice.client.ViewType)
     */
    @Override
    public boolean isViewForbidden(String filename, ViewType viewType) throws RemoteException {
        // Print, encrypt and save-as views are forbidden.
        if ((viewType == ViewType.VT_FILE_PRINT)||(viewType==ViewType.VT_FILE_ENCRYPT)||(viewType==ViewType.VT_FILE_SAVEAS)) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.client.OfficeEventListener#isViewInVisible(java.lang.String
     * , cn.wps.moffice.client.ViewType)
     */
    @Override
    public boolean isViewInVisible(String filename, ViewType viewType) throws RemoteException {
        // Only encrypt and save-as are hidden, so the print view stays visible while
        // isViewForbidden still forbids it.
        if ((viewType == ViewType.VT_FILE_ENCRYPT)||(viewType==ViewType.VT_FILE_SAVEAS)){
            return true;
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.wps.moffice.client.OfficeEventListener#invoke(java.lang.String, java.lang.String)
     */
    @Override
    public int invoke(String arg0, String arg1) throws RemoteException {
        // Engine invocations are accepted with status 0 and no action.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.client.OfficeEventListener#onMenuAtion(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void onMenuAtion(String filename, String itemId) throws RemoteException {

    }


    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.client.OfficeEventListener#isValidPackage(java.lang.String
     * , java.lang.String)
     */
    @Override
    public boolean isValidPackage(String arg0, String arg1) throws RemoteException {
        // Every package pair is accepted, unlike the agent stub, which rejects all of them.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * cn.wps.moffice.client.OfficeEventListener#setAllowChangeCallBack(cn.wps
     * .moffice.client.AllowChangeCallBack)
     */
    @Override
    public void setAllowChangeCallBack(AllowChangeCallBack arg0) throws RemoteException {
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.wps.moffice.client.OfficeEventListener#getMenuText(java.lang.String, java.lang.String)
     */
    @Override
    public String getMenuText(String path, String menuId)
            throws RemoteException {
        // No custom menu text is supplied for any path or menu ID.
        return null;
    }
}
