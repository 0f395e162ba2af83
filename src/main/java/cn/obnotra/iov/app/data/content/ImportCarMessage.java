/*
 * Plain message holder; status defaults to 0, which equals NOT_READ, and the strings start null.
 */
package cn.obnotra.iov.app.data.content;

public class ImportCarMessage {
    public static final int NOT_READ = 0;
    public static final int READED = 1;

    public int status;

    public String title, content, type, showTime;

}
