/*
 * A mutable holder for one dictionary word: its int fields default to 0 and its strings to null
 * until a reader sets them, and the values are returned unchanged.
 */
package dorlefen.dev.vo;

/**
 * One dictionary word: its id, text, phonetic, meanings and summary, with the favourite mark
 * carried in isoxford and the table kind in type.
 */
public class ContentVO {
    private int _id;
    private String sword;
    private String sphonetic;
    private String smeanings;
    private String ssummary;
    private int isoxford;
    private int issound;
    private int type;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSword() {
        return sword;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    public String getSphonetic() {
        return sphonetic;
    }

    public void setSphonetic(String sphonetic) {
        this.sphonetic = sphonetic;
    }

    public String getSmeanings() {
        return smeanings;
    }

    public void setSmeanings(String smeanings) {
        this.smeanings = smeanings;
    }

    public String getSsummary() {
        return ssummary;
    }

    public void setSsummary(String ssummary) {
        this.ssummary = ssummary;
    }

    public int getIsoxford() {
        return isoxford;
    }

    public void setIsoxford(int isoxford) {
        this.isoxford = isoxford;
    }

    public void setIssound(int issound) {
        this.issound = issound;
    }

    public int getType() {
        return type;
    }
}
