package starred;

import java.io.Serializable;

/** A user's list of starred words; words holds the word ids, comma-separated ("3,12,40"). */
public class StarredList implements Serializable {

    private int id;
    private String name;
    private String words;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getWords() { return words; }
    public void setWords(String words) { this.words = words; }
}
