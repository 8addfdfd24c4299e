/*
 * View contract that receives a selection label and supplies the chosen local and system file
 * lists.
 */
package app.media;

import com.meldenix.amoffice.model.bean.FileInfoBean;

import java.util.List;

public interface FileSelectView {

    void setSelectedText(String text);

    List<FileInfoBean> getLocalSelectInfoList();

    List<FileInfoBean> getSystemSelectInfoList();

}
