/*
 * A File for a proc path whose whole text is read once, at construction, and kept in content.
 * Later reads and length therefore come from that snapshot rather than from the file system.
 * Instances travel through a Parcel as absolute path plus content, and rebuilding one from a
 * Parcel does not read the file again.
 */
package com.meltara.zh.sdk.baselib.utils.processes.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * `proc` is a virtual file system providing information about processes and other system information.
 * It appears similar to a normal filesystem, however it is loaded dynamically by the Linux kernel;
 * so most files are zero length, yet still contain data when read.
 */
public class ProcFile extends File implements Parcelable {

    public static final Creator<ProcFile> CREATOR = new Creator<ProcFile>() {
        @Override
        public ProcFile createFromParcel(Parcel in) {
            return new ProcFile(in);
        }

        @Override
        public ProcFile[] newArray(int size) {
            return new ProcFile[size];
        }
    };

    public final String content;

    static String readFile(String pathname) throws IOException {
        StringBuilder fileData = new StringBuilder();
        FileReader fr = null;
        BufferedReader reader = null;
        try {
            fr = new FileReader(pathname);
            reader = new BufferedReader(fr);
            // Lines are joined with "\n" between them and no trailing newline, so a file holding
            // "a\nb\n" becomes "a\nb".
            String line = reader.readLine();
            String newline = "";
            while (line != null) {
                fileData.append(newline).append(line);
                newline = "\n";
                line = reader.readLine();
            }
            reader.close();
            fr.close();
            return fileData.toString();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                // Ignore Exception
            }
        }
    }

    /**
     * Because the read happens in the constructor, an unreadable path throws IOException and no
     * instance is created.
     */
    protected ProcFile(String pathname) throws IOException {
        super(pathname);
        this.content = readFile(pathname);
    }

    protected ProcFile(Parcel in) {
        // Values are read in the order writeToParcel writes them: the path first, then the
        // content.
        super(in.readString());
        this.content = in.readString();
    }

    @Override
    public long length() {
        // Returns the character count of the cached text, not a byte size taken from the file
        // system.
        return content.length();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getAbsolutePath());
        parcel.writeString(content);
    }
}
