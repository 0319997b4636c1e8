/*
 * A plain mutable record for one content entry: id, type, serial number and name. Its toString,
 * used for logging, labels serialNo as serNo.
 */
package app.model;

public class ContentItem {
    public int id;
    public int type;
    public int serialNo;
    public String name;

    public ContentItem(int id, int type, int serialNo, String name) {
        super();
        this.id = id;
        this.type = type;
        this.serialNo = serialNo;
        this.name = name;
    }

    @Override
    public String toString() {
        return "Content{" + "id=" + id + ", type=" + type + ", serNo=" + serialNo + ", name=" + name + '}';
    }
}
