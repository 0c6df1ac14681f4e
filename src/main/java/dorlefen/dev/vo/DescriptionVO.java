/*
 * A mutable holder with a getter and setter for each of its eight fields. Fields stay 0 or null
 * until set, and nothing here splits the newline-separated lists, so readers get the joined string
 * as stored.
 */
package dorlefen.dev.vo;

/**
 * One sense of a word from the description table. Related words (synonyms, hyponyms, hypernyms,
 * antonyms) and examples are newline-separated.
 */
public class DescriptionVO {
    private int id;
    private String description;
    private String category;
    private String synonyns;
    private String hyponyms;
    private String hypernyms;
    private String example;
    private String antonyms;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSynonyns() {
        return synonyns;
    }

    public void setSynonyns(String synonyns) {
        this.synonyns = synonyns;
    }

    public String getHyponyms() {
        return hyponyms;
    }

    public void setHyponyms(String hyponyms) {
        this.hyponyms = hyponyms;
    }

    public String getHypernyms() {
        return hypernyms;
    }

    public void setHypernyms(String hypernyms) {
        this.hypernyms = hypernyms;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getAntonyms() {
        return antonyms;
    }

    public void setAntonyms(String antonyms) {
        this.antonyms = antonyms;
    }
}
