/*
 * Holds one file's body, name, size and MIME type as Strings; the only constructor takes all four
 * at once, and setters change them later with no checks.
 */
package com.jaldalin.echosystem.model;

public class NewFileObj {
    public String FileBody;
    public String FileName;
    /**
     * FileSize is a String, so numeric use needs parsing first, and "10" sorts before "9" when
     * compared as text.
     */
    public String FileSize;
    public String FileMime;

    public NewFileObj(String fileBody, String fileName, String fileSize, String fileMime) {
        FileBody = fileBody;
        FileName = fileName;
        FileSize = fileSize;
        FileMime = fileMime;
    }

    public String getFileBody() {
        return FileBody;
    }

    public String getFileMime() {
        return FileMime;
    }

    public String getFileName() {
        return FileName;
    }

    public String getFileSize() {
        return FileSize;
    }

    public void setFileBody(String fileBody) {
        FileBody = fileBody;
    }

    public void setFileMime(String fileMime) {
        FileMime = fileMime;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setFileSize(String fileSize) {
        FileSize = fileSize;
    }


}
