/*
 * A mutable record for one passage of text with its type, number and paragraph fields. Each
 * constructor fills a different subset. The eight-argument one sets id and paraF but leaves
 * commentary null. The seven-argument one sets commentary but leaves id and paraF at 0. The empty
 * one leaves every field at its default. toString omits commentary.
 */
package app.model;

public class DetailItem {
    public int id;
    public int type, typeNo, paraNo;
    public int paraF;
    public String arabic, urdu, translation, commentary;

    public DetailItem(int id, int type, int typeNo, int paraNo, int paraF, String arabic, String urdu, String translation) {
        super();
        this.id = id;
        this.type = type;
        this.typeNo = typeNo;
        this.paraNo = paraNo;
        this.paraF = paraF;
        this.arabic = arabic;
        this.urdu = urdu;
        this.translation = translation;
    }

    @Override
    public String toString() {
        return "Detail{" + "id=" + id + ", type=" + type + ", typeNo=" + typeNo + ", paraNo=" + paraNo
                + ", paraF=" + paraF + ", ar='" + arabic + '\'' + ", ur='" + urdu + '\'' + ", st='" + translation + '\''
                + '}';
    }

    /**
     * Argument order differs from the other constructor: paraNo comes third here, directly after
     * typeNo.
     */
    public DetailItem(int type, int typeNo, int paraNo, String arabic, String urdu, String translation, String commentary) {
        super();
        this.type = type;
        this.typeNo = typeNo;
        this.arabic = arabic;
        this.urdu = urdu;
        this.paraNo = paraNo;
        this.translation = translation;
        this.commentary = commentary;
    }

    /**
     * Every field stays 0 or null until it is assigned.
     */
    public DetailItem() {
    }
}
