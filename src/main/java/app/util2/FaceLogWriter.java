/*
 * Appends a newline and then "bizNo,  content" to Log.txt in a folder per bizNo under
 * CheckUpdateClosure.faceAppDir. On any exception it logs the error and returns false.
 */
package app.util2;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

public class FaceLogWriter {
    private Logger logger = Logger.getLogger(FaceLogWriter.class);

    public boolean appendLog(String bizNo, String logcontent) {
        boolean result = true;
        try {
            String prefixPath = CheckUpdateClosure.faceAppDir;
            String finalpath = prefixPath + "/" + bizNo;
            File file = new File(finalpath);
            // The mkdirs result is not checked. A folder that could not be created shows up as an
            // exception from FileOutputStream.
            if (!file.exists()) {
                file.mkdirs();
            }

            String logname = "Log.txt";
            String step = bizNo + ",  " + logcontent;
            File myfile =new File(file,logname);
            // The true flag opens the file in append mode, so earlier entries are kept.
            FileOutputStream os = new FileOutputStream(myfile, true);
            try {
                os.write(("\n" + step).getBytes());
                os.flush();
            } finally {
                os.close();
            }
        } catch (Exception e) {
            result = false;
            logger.error("保存人脸识别日志文件异常",e);
        }


        return result;
    }
}
